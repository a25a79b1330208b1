/*
 * Stand-in for the app's sign-in server, which is not rebuilt here: it accepts any mobile number and
 * password pair and answers with a referral code computed from the number.
 */
package com.garvovio.roundedphoto.relation.api;

import com.garvovio.roundedphoto.callback.LoginCallback;

import java.util.Locale;

public class SignInClient {
    public static void signIn(String mobile, String password, LoginCallback callback) {
        callback.onResult(true, "RP" + Integer.toHexString(mobile.hashCode()).toUpperCase(Locale.ROOT));
    }
}
