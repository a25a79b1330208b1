/*
 * Handles the AdMob interstitial requested for one tapped album item. It dismisses the spinner and
 * shows the ad once it loads, then opens ShareImageActivity for that item when the ad is closed.
 * If loading fails, it hands control to a FbInterstitialListener and loads the Facebook
 * interstitial instead. It reaches the activity's image list and both ad objects through the click
 * listener, and `position` indexes `imagePaths`.
 */
package com.garvovio.roundedphoto.Activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

// Falls back to the Facebook interstitial when the AdMob one fails to load.
class AdFallbackListener extends AdListener {
    final AlbumItemClickListener albumItemClickListener;
    final int position;
    /**
     * Shared with FbInterstitialListener, which dismisses it on the Facebook path.
     */
    final KProgressHUD progressHud;

    AdFallbackListener(AlbumItemClickListener albumItemClickListener, int position, KProgressHUD progressHud) {
        this.albumItemClickListener=albumItemClickListener;
        this.position = position;
        this.progressHud = progressHud;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        Intent shareIntent = new Intent(albumItemClickListener.albumActivity.getApplicationContext(), ShareImageActivity.class);
        // The tapped file's path goes under the "image_Uri" key, the same key every path into
        // ShareImageActivity uses.
        shareIntent.putExtra("image_Uri", albumItemClickListener.albumActivity.imagePaths.get(this.position));
        // Request code 100 is used on every path; AlbumActivity reloads the grid on any RESULT_OK.
        albumItemClickListener.albumActivity.startActivityForResult(shareIntent, 100);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        ImageHelper.showMessage(this.albumItemClickListener.albumActivity, "Fail to load Admob Intreatial   " +errorCode);
        // The listener is attached before loadAd, so the Facebook load result reaches
        // FbInterstitialListener.
        albumItemClickListener.albumActivity.interstitialAd.setAdListener(new FbInterstitialListener(this));
        albumItemClickListener.albumActivity.interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The spinner is hidden before the ad is shown so it does not stay over the ad.
        this.progressHud.dismiss();
        // show() is called only when isLoaded() returns true.
        if (albumItemClickListener.albumActivity.admobInterstitial.isLoaded()) {
            albumItemClickListener.albumActivity.admobInterstitial.show();
        }
    }
}
