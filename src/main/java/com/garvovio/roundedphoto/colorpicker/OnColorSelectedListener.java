package com.garvovio.roundedphoto.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
