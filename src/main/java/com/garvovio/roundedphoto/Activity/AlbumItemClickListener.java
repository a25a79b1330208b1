/*
 * Handles a tap on an album grid cell. It records the tapped file through ImageHelper, then
 * chooses a path based on connectivity. When ImageHelper reports the device online, it shows a
 * blocking spinner and loads the AdMob interstitial under an AdFallbackListener, which leads to
 * ShareImageActivity after the ad. When offline, it opens ShareImageActivity directly.
 */
package com.garvovio.roundedphoto.Activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.util.helper.ImageHelper;
import com.garvovio.roundedphoto.support.ItemClickSupport;

import java.io.File;

class AlbumItemClickListener implements ItemClickSupport.OnItemClickListener {
    final AlbumActivity albumActivity;

    AlbumItemClickListener(AlbumActivity albumActivity) {
        this.albumActivity=albumActivity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
        ImageHelper.setSavedFile(new File(albumActivity.imagePaths.get(position)));
        if (ImageHelper.isOnline(albumActivity.getApplicationContext())) {
            // The spinner is not cancellable, so it stays until one of the ad listeners dismisses
            // it.
            KProgressHUD progressHud = KProgressHUD.create(albumActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).setWindowColor(albumActivity.getResources().getColor(R.color.colorPrimary)).setAnimationSpeed(2).setDimAmount(0.5f).show();
            albumActivity.admobInterstitial.loadAd(new AdRequest.Builder().addTestDevice(albumActivity.getResources().getString(R.string.adtestdevice)).build());
            // Each tap replaces the listener, so the callbacks act on the most recently tapped
            // position and spinner.
            albumActivity.admobInterstitial.setAdListener(new AdFallbackListener(this, position, progressHud));
        } else {
            Intent shareIntent = new Intent(albumActivity.getApplicationContext(), ShareImageActivity.class);
            shareIntent.putExtra("image_Uri", albumActivity.imagePaths.get(position));
            // Same extra key and request code as the ad listeners' paths, so AlbumActivity's
            // reload covers this case too.
            albumActivity.startActivityForResult(shareIntent, 100);
        }
    }
}
