package com.garvovio.roundedphoto.callback;

public interface LoginCallback {
    void onResult(boolean success, String msg);
}
