/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
 * served by any registry here). Ad services are not rebuilt: only the members the app calls.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * No ad network is reachable, so every load answers "no fill" on the main looper, to the
     * listener set by then, as the real SDK does.
     */
    static void answerNoFill(final Ad ad, final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                AdListener listener = source.getListener();
                if (listener != null) {
                    listener.onError(ad, NO_FILL);
                }
            }
        });
    }

    interface ListenerSource {
        AdListener getListener();
    }
}
