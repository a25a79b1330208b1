/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.android:audience-network-sdk, not
 * served by any registry here). Ad services are not rebuilt: only the members the app calls.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
