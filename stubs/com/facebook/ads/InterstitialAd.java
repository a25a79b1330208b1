/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
 * served by any registry here). Ad services are not rebuilt: only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad, AdError.ListenerSource {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getListener() {
        return adListener;
    }

    public void loadAd() {
        AdError.answerNoFill(this, this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
