package com.garvovio.roundedphoto.callback;

public interface LoginCallback {
    void onResult(boolean loggedIn, String msg);
}
