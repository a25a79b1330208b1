/*
 * Shows the files found in the "Round Photo" folder of external storage as a two-column grid, with
 * a banner ad and a back button. onCreate builds the Facebook and AdMob interstitials before
 * initViews, because taps handled by AlbumItemClickListener load them. `imagePaths` is shared by
 * position with the adapter and the ad listeners. Whenever a started activity returns RESULT_OK,
 * the list is rebuilt from disk and a new adapter is set.
 */
package com.garvovio.roundedphoto.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.ads.BannerAdLoader;
import com.garvovio.roundedphoto.relation.helper.AdUnitIds;
import com.garvovio.roundedphoto.adapter.AlbumAdapter;
import com.garvovio.roundedphoto.support.ItemClickSupport;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    ImageView backButton;
    RecyclerView recyclerView;
    /**
     * The adapter is given this same list, so a tapped grid position indexes the matching path
     * here.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Computed once, when the activity instance is created.
     */
    String albumPath = Environment.getExternalStorageDirectory().getPath() + "/Round Photo";
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private BannerAdLoader adHelper;
    LinearLayout adContainer;
    InterstitialAd interstitialAd;

    private void loadImagePaths() {
        // Cleared first so that a reload from onActivityResult does not append duplicate entries.
        imagePaths.clear();
        File file = new File(this.albumPath);
        // File.list returns null when the path is not a readable directory, so a missing folder
        // simply leaves the grid empty.
        String[] allFiles = file.list();
        if (allFiles != null && allFiles.length > 0) {
            for (int i = 0; i < allFiles.length; i++) {
                // Every entry name is added, subdirectories included; for example, albumPath
                // "/sdcard/Round Photo" and entry "a.png" give "/sdcard/Round Photo/a.png".
                this.imagePaths.add((file + "/") + allFiles[i]);
            }
        }
    }

    private void initViews() {
        this.adHelper = new BannerAdLoader(this);
        this.adContainer = findViewById(R.id.rl_ads);
        this.adHelper.load(this.adContainer);
        this.backButton = findViewById(R.id.img_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.this.finish();
            }
        });
        this.recyclerView = findViewById(R.id.recy_album);
        // Must run before setupRecyclerView so the adapter is built from the filled list.
        loadImagePaths();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // A new adapter is created on every call, so a reload replaces the old one instead of
        // notifying it.
        AlbumAdapter albumAdapter = new AlbumAdapter(getApplicationContext(), this.imagePaths);
        // Two columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(albumAdapter);
        // One AlbumItemClickListener serves all cells and receives the tapped position.
        ItemClickSupport.addTo(this.recyclerView).setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result reloads the
        // grid.
        if (resultCode == RESULT_OK) {
            // Rebuilds the list and the grid so files added or removed by the started activity
            // show up.
            loadImagePaths();
            setupRecyclerView();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_layout);
        // The Facebook interstitial is only loaded by AdFallbackListener, after AdMob fails.
        interstitialAd = new InterstitialAd(this, AdUnitIds.fbInterstitialId);
        AdSettings.addTestDevice(getResources().getString(R.string.test_device));
        this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        // Only the unit id is set here; the listener and the ad request are supplied on each tap.
        this.admobInterstitial.setAdUnitId(AdUnitIds.admobInterstitialId);
        initViews();
    }
}
