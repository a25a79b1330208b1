package com.garvovio.roundedphoto.colordialog;

import android.content.DialogInterface;

public interface OnColorPickedListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
