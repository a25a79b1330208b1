package com.garvovio.roundedphoto.relation.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSession {
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_REFERRAL_CODE = "referral_code";
    private final SharedPreferences preferences;

    public UserSession(Context context) {
        this.preferences = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public void createLoginSession(String referralCode) {
        this.preferences.edit().putBoolean(KEY_LOGGED_IN, true).putString(KEY_REFERRAL_CODE, referralCode).apply();
    }

    public boolean isLoggedIn() {
        return this.preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public String getReferralCode() {
        return this.preferences.getString(KEY_REFERRAL_CODE, null);
    }
}
