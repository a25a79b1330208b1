/*
 * Receives the Facebook interstitial callbacks after AdMob has failed. It reaches the activity,
 * the tapped position and the spinner through the AdFallbackListener it was built with. Both an
 * error and a dismissal open ShareImageActivity for that position, so the user reaches the share
 * screen whether or not the ad appears. A successful load shows the ad and hides the spinner; the
 * click, display and impression callbacks do nothing.
 */
package com.garvovio.roundedphoto.Activity;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

class FbInterstitialListener implements InterstitialAdListener {
    final AdFallbackListener adFallbackListener;

    FbInterstitialListener(AdFallbackListener adFallbackListener) {
        this.adFallbackListener=adFallbackListener;
    }
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Hidden first, since no ad will appear over it.
        this.adFallbackListener.progressHud.dismiss();
        // The message includes both the numeric error code and the SDK's error text.
        ImageHelper.showMessage(adFallbackListener.albumItemClickListener.albumActivity.getApplicationContext(), "Fail to load Fb Intreatial  " +adError.getErrorCode() +" : " +adError.getErrorMessage());
        Intent intent = new Intent(adFallbackListener.albumItemClickListener.albumActivity.getApplicationContext(), ShareImageActivity.class);
        // Uses the position stored on the AdFallbackListener from the original tap.
        intent.putExtra("image_Uri", this.adFallbackListener.albumItemClickListener.albumActivity.imagePaths.get(this.adFallbackListener.position));
        this.adFallbackListener.albumItemClickListener.albumActivity.startActivityForResult(intent, 100);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // show() runs only if the ad reports it is loaded; otherwise the spinner stays.
        if (adFallbackListener.albumItemClickListener.albumActivity.interstitialAd.isAdLoaded()) {
            adFallbackListener.albumItemClickListener.albumActivity.interstitialAd.show();
            this.adFallbackListener.progressHud.dismiss();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Same navigation as onError, after the user closes the Facebook ad.
        Intent intent = new Intent(adFallbackListener.albumItemClickListener.albumActivity.getApplicationContext(), ShareImageActivity.class);
        intent.putExtra("image_Uri", this.adFallbackListener.albumItemClickListener.albumActivity.imagePaths.get(this.adFallbackListener.position));
        this.adFallbackListener.albumItemClickListener.albumActivity.startActivityForResult(intent, 100);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
