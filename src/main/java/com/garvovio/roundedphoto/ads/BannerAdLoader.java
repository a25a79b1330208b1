package com.garvovio.roundedphoto.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garvovio.roundedphoto.callback.LoginCallback;
import com.garvovio.roundedphoto.relation.helper.AdUnitIds;

import java.util.ArrayList;

/**
 * Loads the AdMob banner and the native ad: Facebook first, AdMob when Facebook has none.
 */
public class BannerAdLoader {
    private final Context context;
    private NativeAd facebookNativeAd;
    private final ArrayList<UnifiedNativeAd> admobNativeAds = new ArrayList<>();

    public BannerAdLoader(Context context) {
        this.context = context;
    }

    public void load(ViewGroup container) {
        AdView adView = new AdView(this.context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(AdUnitIds.bannerId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Calls back "facebook" or "google" for the network whose native ad loaded, or false with no
     * message when neither did.
     */
    public void loadAds(final Context context, final LoginCallback callback) {
        final NativeAd nativeAd = new NativeAd(context, AdUnitIds.fbNativeId);
        nativeAd.setAdListener(new NativeAdListener() {
            public void onError(Ad ad, AdError adError) {
                loadAdmobNativeAd(context, callback);
            }

            public void onAdLoaded(Ad ad) {
                facebookNativeAd = nativeAd;
                callback.onResult(true, "facebook");
            }

            public void onMediaDownloaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    private void loadAdmobNativeAd(Context context, final LoginCallback callback) {
        AdLoader adLoader = new AdLoader.Builder(context, AdUnitIds.admobNativeId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        admobNativeAds.add(unifiedNativeAd);
                        callback.onResult(true, "google");
                    }
                })
                .withAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        callback.onResult(false, null);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public NativeAd getFacebookNativeAd() {
        return facebookNativeAd;
    }

    public ArrayList<UnifiedNativeAd> getAdmobNativeAds() {
        return admobNativeAds;
    }
}
