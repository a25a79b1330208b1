package com.garvovio.roundedphoto.Activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.utils.AppManager;
import com.garvovio.roundedphoto.support.ItemClickSupport;

import java.io.File;

/**
 * Handles a tap on an album image, tying the tapped position to the ad listeners that follow.
 */
class AlbumItemClickListener implements ItemClickSupport.OnItemClickListener {
    final AlbumActivity albumActivity;

    AlbumItemClickListener(AlbumActivity albumActivity) {
        this.albumActivity=albumActivity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, final int position, View v) {
        // Stored before branching, so both the ad path and the direct path see the chosen file.
        AppManager.ImageHelper.setImageFile(new File(albumActivity.imagePaths.get(position)));
        if (AppManager.ImageHelper.shouldShowAd(albumActivity.getApplicationContext())) {
            KProgressHUD createSpinning = KProgressHUD.create(albumActivity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(false).b(albumActivity.getResources().getColor(R.color.colorPrimary)).a(2).a(0.5f).c();
            albumActivity.admobInterstitial.loadAd(new AdRequest.Builder().b(albumActivity.getResources().getString(R.string.adtestdevice)).a());
            // A fresh listener is set on every tap, so it always carries the latest tapped
            // position.
            albumActivity.admobInterstitial.setAdListener(new AdFallbackListener(this, position, createSpinning));
        } else {
            Intent shareIntent = new Intent(albumActivity.getApplicationContext(), ShareImageActivity.class);
            shareIntent.putExtra("image_Uri", albumActivity.imagePaths.get(position));
            // Request code 100 returns through AlbumActivity.onActivityResult, which reloads the
            // grid on success.
            albumActivity.startActivityForResult(shareIntent, 100);
        }
    }
}
