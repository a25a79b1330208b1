package com.garvovio.roundedphoto.relation.helper;

/**
 * Ad unit ids. The AdMob ones are Google's published test units; the Facebook ones are placement
 * placeholders.
 */
public class AdUnitIds {
    public static final String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String saveInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String interstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static final String bannerId = "ca-app-pub-3940256099942544/6300978111";
    public static final String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static final String fbInterstitialId = "IMG_16_9_APP_INSTALL#fb_interstitial";
    public static final String fbNativeId = "IMG_16_9_APP_INSTALL#fb_native";
}
