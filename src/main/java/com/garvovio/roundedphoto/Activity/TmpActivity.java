/*
 * Builds a rounded-photo composition in one screen: the source bitmap sits in bottomImage, a shape
 * chosen from a horizontal list sits in topImage tinted by a swatch or a color dialog, and text
 * stickers returned from TextActivity are layered over both inside editMain. Button and swatch
 * clicks all go through onClick, which swaps the visible tool panel or runs an action. Saving
 * captures editMain into a PNG under saveDir and opens ShareImageActivity. Some actions are gated
 * by an interstitial, and when the ad is loaded the action runs from the ad's close callback
 * instead of at once. The sticker list and the sticker being edited are static fields shared with
 * every instance and reset in onDestroy.
 */
package com.garvovio.roundedphoto.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.adapter.ShapeAdapter;
import com.garvovio.roundedphoto.colordialog.ColorDialogBuilder;
import com.garvovio.roundedphoto.colordialog.OnColorPickedListener;
import com.garvovio.roundedphoto.colorpicker.ColorPickerView;
import com.garvovio.roundedphoto.colorpicker.OnColorSelectedListener;
import com.garvovio.roundedphoto.support.ItemClickSupport;
import com.garvovio.roundedphoto.relation.helper.AdUnitIds;
import com.garvovio.roundedphoto.sticker.StickerView;
import com.garvovio.roundedphoto.touch.ImageTouchListener;
import com.garvovio.roundedphoto.util.helper.ImageHelper;
import com.garvovio.roundedphoto.widget.ViewColor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the tool buttons, the color-setting button and all eleven
 * swatches. The AnimationListener callbacks are empty.
 */
public class TmpActivity extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Static sticker currently in edit mode. It may still point to a sticker after
     * clearEditSelection, which only turns off its edit flag; onDestroy lets it go.
     */
    public static StickerView editingSticker;
    /**
     * Static, so the list outlives any one activity instance. Order follows onBringToFront, which
     * moves a sticker to the end. onDestroy empties it, so no sticker outlives its activity.
     */
    public static ArrayList<View> stickerViews;
    LinearLayout angleButton;
    RelativeLayout editBanner;
    RelativeLayout editMain;
    RelativeLayout editMoveMenu;
    SeekBar alphaSeekBar;
    ImageView bottomImage;
    LinearLayout centerFitButton;
    LinearLayout colorButton;
    HorizontalScrollView colorScroll;
    ImageView colorSettingButton;
    LinearLayout shapeButton;
    LinearLayout textButton;
    View shapeScroll;
    LinearLayout saveButton;
    ImageView topImage;
    LinearLayout zoomOutButton;
    /**
     * Each shape click increments this, and on reaching 3 it is reset, so it only ever holds 0, 1
     * or 2 between clicks.
     */
    int clickCount = 0;
    /**
     * Loop counter for initColorViews, kept as a field; once that loop ends it equals
     * colorViews.length, which is 11.
     */
    int colorIndex;
    /**
     * Filled by loadShapeIds and handed to ShapeAdapter, so it must be filled before the adapter
     * is built.
     */
    ArrayList<Integer> shapeThumbIds = new ArrayList<>();
    /**
     * Created in onCreate but only loaded and shown from the save path, after the AdMob save
     * interstitial fails to load.
     */
    InterstitialAd fbInterstitial;
    /**
     * Replaced in initViews by loadShapeIds, so its index i matches adapter position i.
     */
    ArrayList<Integer> shapeIds = new ArrayList<>();
    RecyclerView shapeRecyclerView;
    /**
     * adMobInterstitial gates the text button and swatches 2 and 7, and saveAndShare can also show
     * it. adMobSaveInterstitial is used only by the save button and gets a fresh request on every
     * save click.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial, adMobSaveInterstitial;
    /**
     * Built once, when the field is initialised, under the external storage root; saveAndShare
     * creates the folder if it is missing.
     */
    String saveDir = Environment.getExternalStorageDirectory().getPath() + "/Round Photo";
    /**
     * The picker's starting color.
     */
    private int initialColor = Color.WHITE;
    /**
     * Starts at 1 to match initColorViews, which marks colorViews[1] as selected; selectColor
     * un-highlights the swatch at this index, so the two must stay in step.
     */
    private int selectedColorIndex = 1;
    /**
     * Holds which quarter turn rotateImage applies next, always 1 to 4.
     */
    private int rotationStep = 1;
    /**
     * Eleven swatches: index 0 is the empty swatch, and 1 to 10 take the colors base_01 to
     * base_10.
     */
    private ViewColor[] colorViews;
    /**
     * Passed to startActivityForResult for TextActivity and matched again in onActivityResult.
     */
    int textRequestCode = 101;

    /**
     * Opens a flower-wheel picker that starts at initialColor. Only the OK button changes
     * anything: it tints topImage with the picked color. It leaves selectedColorIndex and the
     * swatch highlight as they are, so a later swatch click still clears the old highlight.
     */
    private void showColorDialog() {
        ColorDialogBuilder colorPickerDialogBuilder = ColorDialogBuilder.with(this);
        colorPickerDialogBuilder.setTitle("Choose color");
        colorPickerDialogBuilder.setInitialColor(this.initialColor);
        colorPickerDialogBuilder.setWheelType(ColorPickerView.WheelType.FLOWER);
        colorPickerDialogBuilder.setDensity(12);
        colorPickerDialogBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int color) {
            }
        });
        colorPickerDialogBuilder.setPositiveButton("ok", new OnColorPickedListener() {
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                TmpActivity.this.topImage.setColorFilter(selectedColor);
            }
        });
        colorPickerDialogBuilder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        colorPickerDialogBuilder.build().show();
    }

    /**
     * Plain request with no test device. It is called once from initViews; later reloads happen
     * inside the onAdClosed listeners.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Snapshots the whole edit area (photo, shape and stickers) as one bitmap, stores it through
     * ImageHelper, writes it as a PNG named by the current time in milliseconds, and then opens
     * the share screen, after an interstitial if one is loaded. Callers clear the sticker
     * selection first.
     */
    private void saveAndShare() {
        this.editMain.setDrawingCacheEnabled(true);
        // The cache is copied before caching is turned off, because disabling the drawing cache
        // frees the cached bitmap.
        ImageHelper.setResultBitmap(Bitmap.createBitmap(this.editMain.getDrawingCache()));
        this.editMain.setDrawingCacheEnabled(false);
        File saveFolder = new File(this.saveDir);
        // The result is ignored; an existing folder returns false, and a folder that cannot be
        // made shows up as an exception when the stream opens.
        saveFolder.mkdirs();
        File saveFile = new File(this.saveDir, System.currentTimeMillis() + ".png");
        ImageHelper.setSavedFile(saveFile);

        try {
            FileOutputStream outputStream = new FileOutputStream(ImageHelper.getSavedFile());
            // The quality value has no effect for PNG, which is lossless.
            boolean written = ImageHelper.getResultBitmap().compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            // Checked only after the stream is closed, so a failed compress still closes the file
            // and then reaches the same catch block, which deletes it.
            if (!written) {
                throw new IOException("PNG not written");
            }
        } catch (Exception e) {
            // A missing or partial file is not shared; the partial one is removed.
            e.printStackTrace();
            saveFile.delete();
            ImageHelper.showMessage(this, "Could not save the image");
            return;
        }
        ImageHelper.isOnline(this.getApplicationContext());

        // Final so the anonymous onAdClosed listener can start it later.
        final Intent shareIntent = new Intent(this, ShareImageActivity.class);
        // When isLoaded() is true, ShareImageActivity is started from the listener's onAdClosed() callback rather
        // than here. setAdListener replaces any listener set earlier on adMobInterstitial, such as
        // those from the text or swatch clicks.
        if (this.adMobInterstitial.isLoaded()) {
            this.showInterstitial();
            this.adMobInterstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    TmpActivity.this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                    TmpActivity.this.startActivity(shareIntent);
                }
            });
        } else {
            this.startActivity(shareIntent);
        }


    }

    /**
     * Turns off edit mode on the current sticker without forgetting it. Touches on editMain and
     * topImage call it, and so does every path that leads to saveAndShare.
     */
    private void clearEditSelection() {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }
    }

    /**
     * Shows nothing if the ad is missing or not yet loaded.
     */
    private void showInterstitial() {
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
    }

    /**
     * Wraps the bitmap in a StickerView, wires its delete, bring-to-front and select callbacks,
     * adds it to editMain and to stickerViews, then makes it the sticker in edit mode.
     */
    private void addSticker(Bitmap bitmap) {
        final StickerView sticker = new StickerView(this);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.OperationListener() {
            public void onDelete() {
                // Removed from both the static list and the layout, so the two stay the same size.
                TmpActivity.stickerViews.remove(sticker);
                TmpActivity.this.editMain.removeView(sticker);
            }

            public void onBringToFront(StickerView selected) {
                // Moves the sticker to the end of the list unless it is already last. Example: [A,
                // B, C] with B selected gives index 1, which is not 2, so the list becomes [A, C,
                // B]. Only the list order changes here; the child order in editMain is left as it
                // is.
                int index = TmpActivity.stickerViews.indexOf(selected);
                if (index != TmpActivity.stickerViews.size() - 1) {
                    StickerView moved = (StickerView) TmpActivity.stickerViews.remove(index);
                    TmpActivity.stickerViews.add(moved);
                }
            }

            // Moves edit mode from the current sticker to the one tapped. editingSticker is set
            // whenever a sticker has been added since the last onDestroy, because selectSticker
            // sets it and clearEditSelection does not null it.
            public void onSelect(StickerView selected) {
                TmpActivity.editingSticker.setInEdit(false);
                TmpActivity.editingSticker = selected;
                TmpActivity.editingSticker.setInEdit(true);
            }
        });
        // MATCH_PARENT for both width and height, so every sticker covers the whole edit
        // area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added to the layout first, then to the list, and then selected, so the new sticker is in
        // edit mode as soon as it appears.
        this.editMain.addView(sticker, params);
        stickerViews.add(sticker);
        this.selectSticker(sticker);
    }

    /**
     * At most one sticker is in edit mode: the previous one is switched off before the new one is
     * stored and switched on.
     */
    private void selectSticker(StickerView sticker) {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }

        editingSticker = sticker;
        sticker.setInEdit(true);
    }

    /**
     * Tints topImage with the swatch color, moves the highlight from the old swatch to the new
     * one, and shows or hides the alpha bar. Index 0 hides the bar. Any other index shows it again
     * only if it was hidden, and then reapplies the bar's progress to topImage.
     */
    private void selectColor(int index) {
        this.topImage.setColorFilter(this.getColorByIndex(index));
        this.colorViews[this.selectedColorIndex].setSelectedColor(false);
        this.colorViews[index].setSelectedColor(true);
        this.selectedColorIndex = index;
        if (this.selectedColorIndex == 0) {
            this.alphaSeekBar.setVisibility(View.INVISIBLE);
        } else if (this.alphaSeekBar.getVisibility() == View.INVISIBLE) {
            this.alphaSeekBar.setVisibility(View.VISIBLE);
            this.topImage.setAlpha(this.alphaSeekBar.getProgress());
        }

    }

    /**
     * Maps a swatch index to a color. 0 gives 0, and any other index is padded to two digits and
     * looked up as a color resource in this package: 7 gives "base_07" and 10 gives "base_10". If
     * no resource has that name, getIdentifier returns 0 and getColor throws
     * Resources.NotFoundException.
     */
    private int getColorByIndex(int index) {
        if (index == 0) {
            return 0;
        } else {
            Resources resources = this.getResources();
            String suffix;
            if (index < 10) {
                suffix = "0" + index;
            } else {
                suffix = String.valueOf(index);
            }

            int colorId = resources.getIdentifier("base_" + suffix, "color", this.getPackageName());
            return resources.getColor(colorId);
        }
    }

    /**
     * Assigns the field and returns it, so initViews assigning the result again stores the same
     * object.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        this.adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobInterstitial.setAdUnitId(AdUnitIds.interstitialId);
        return this.adMobInterstitial;
    }

    /**
     * Returns the shape resource ids and, as a side effect, appends the matching thumbnail ids to
     * shapeThumbIds, which feeds the shape adapter. Position i in the adapter therefore maps to
     * shapeIds.get(i). A second call would append the thumbnails to shapeThumbIds again.
     */
    private ArrayList<Integer> loadShapeIds() {
        ArrayList<Integer> list = new ArrayList<>();

        // The loop length comes from getShapeIds, so getShapeThumbIds must be at least as long.
        for (int i = 0; i < ImageHelper.getShapeIds().length; ++i) {
            list.add(ImageHelper.getShapeIds()[i]);
            this.shapeThumbIds.add(ImageHelper.getShapeThumbIds()[i]);
        }

        return list;
    }

    /**
     * Binds views, listeners, ads and the shape list. It must run after setContentView, because
     * every lookup goes through findViewById on that layout.
     */
    private void initViews() {
        this.shapeButton = this.findViewById(R.id.ll_shaped);
        this.colorButton = this.findViewById(R.id.ll_color);
        this.saveButton = this.findViewById(R.id.ll_save);
        this.angleButton = this.findViewById(R.id.ll_angle);
        this.zoomOutButton = this.findViewById(R.id.ll_zoom_out);
        this.textButton = this.findViewById(R.id.ll_text);
        this.centerFitButton = this.findViewById(R.id.ll_center_fit);
        this.editMoveMenu = this.findViewById(R.id.edit_move_menu);
        this.editBanner = this.findViewById(R.id.edit_banner);
        // The banner is requested only when a connection is reported.
        if (ImageHelper.isOnline(this.getApplicationContext())) {
            ImageHelper.loadBannerAd(this.getApplicationContext(), this.editBanner);
        }

        this.editMain = this.findViewById(R.id.edit_main);
        // Returning false lets the touch go on to any other handler while the sticker selection is
        // cleared.
        this.editMain.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                TmpActivity.this.clearEditSelection();
                return false;
            }
        });
        RelativeLayout centerMenuColor = this.findViewById(R.id.edit_center_menu_color);
        this.shapeScroll = this.findViewById(R.id.edit_shape_scroll);
        this.colorScroll = this.findViewById(R.id.edit_color_scroll);
        this.shapeButton.setOnClickListener(this);
        this.colorButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.angleButton.setOnClickListener(this);
        this.centerFitButton.setOnClickListener(this);
        this.zoomOutButton.setOnClickListener(this);
        this.textButton.setOnClickListener(this);
        this.initColorViews();
        this.findViewById(R.id.edit_btn_top).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                TmpActivity.this.finish();
            }
        });
        this.adMobInterstitial = this.createAdMobInterstitial();
        this.loadAd();
        this.bottomImage = this.findViewById(R.id.img_bottom);
        this.colorSettingButton = this.findViewById(R.id.btn_color_setting);
        this.colorSettingButton.setOnClickListener(this);
        // The photo comes from ImageHelper's source bitmap, set before this screen opens;
        // bottomImage gets its touch handling from ImageTouchListener.
        this.bottomImage.setImageBitmap(ImageHelper.getSourceBitmap());
        this.bottomImage.setOnTouchListener(new ImageTouchListener());
        this.topImage = this.findViewById(R.id.img_top);
        this.topImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                TmpActivity.this.clearEditSelection();
                return false;
            }
        });
        this.alphaSeekBar = this.findViewById(R.id.edit_seekbar);
        this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // View alpha takes a 0 to 1 float, so progress 255 is fully opaque and 0 is
                // invisible. On Jelly Bean and later the image alpha is also set to the raw
                // progress value.
                TmpActivity.this.topImage.setAlpha(progress / 255.0F);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    TmpActivity.this.topImage.setImageAlpha(progress);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.shapeRecyclerView = this.findViewById(R.id.recyel_view_shaped);
        this.shapeIds = this.loadShapeIds();
        ShapeAdapter shapeAdapter = new ShapeAdapter(this.getApplicationContext(), this.shapeThumbIds);
        // One span with HORIZONTAL orientation lays the shapes out in a single horizontally
        // scrolling row.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getApplicationContext(), 1, RecyclerView.HORIZONTAL, false);
        this.shapeRecyclerView.setLayoutManager(layoutManager);
        this.shapeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.shapeRecyclerView.setAdapter(shapeAdapter);
        // Each click decodes the full shape resource at that position and shows it in topImage;
        // the tint and alpha already on topImage stay in place.
        ItemClickSupport.addTo(this.shapeRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            public void onItemClicked(RecyclerView recyclerView, int position, View itemView) {
                TmpActivity.this.clickCount++;
                if (TmpActivity.this.clickCount == 3) {
                    TmpActivity.this.clickCount = 0;
                }

                int shapeId = TmpActivity.this.shapeIds.get(position);
                TmpActivity.this.topImage.setImageBitmap(BitmapFactory.decodeResource(TmpActivity.this.getResources(), shapeId));
            }
        });
    }

    // Rotates the bottom image a quarter turn on each call.
    private void rotateImage() {
        // setRotation is absolute, so the cycle goes 90, 180, 270, then 360, which looks the same
        // as 0, and rotationStep wraps from 4 back to 1.
        if (this.rotationStep == 1) {
            this.bottomImage.setRotation(90.0F);
            this.rotationStep = 2;
        } else if (this.rotationStep == 2) {
            this.bottomImage.setRotation(180.0F);
            this.rotationStep = 3;
        } else if (this.rotationStep == 3) {
            this.bottomImage.setRotation(270.0F);
            this.rotationStep = 4;
        } else if (this.rotationStep == 4) {
            this.bottomImage.setRotation(360.0F);
            this.rotationStep = 1;
        }

    }

    /**
     * Looks up the eleven swatches, highlights swatch 1 to match selectedColorIndex, routes each
     * swatch's clicks to onClick, shows swatch 0 as empty and colors the rest from
     * getColorByIndex.
     */
    private void initColorViews() {
        this.colorViews = new ViewColor[]{this.findViewById(R.id.view_coloer_00),
                this.findViewById(R.id.view_coloer_01), this.findViewById(R.id.view_coloer_02),
                this.findViewById(R.id.view_coloer_03), this.findViewById(R.id.view_coloer_04),
                this.findViewById(R.id.view_coloer_05), this.findViewById(R.id.view_coloer_06),
                this.findViewById(R.id.view_coloer_07), this.findViewById(R.id.view_coloer_08),
                this.findViewById(R.id.view_coloer_09), this.findViewById(R.id.view_coloer_10)};
        this.colorViews[1].setSelectedColor(true);

        for (this.colorIndex = 0; this.colorIndex < this.colorViews.length; ++this.colorIndex) {
            this.colorViews[this.colorIndex].setOnClickListener(this);
            ViewColor colorView;
            if (this.colorIndex == 0) {
                colorView = this.colorViews[this.colorIndex];
                colorView.setEmpty();
            } else {
                colorView = this.colorViews[this.colorIndex];
                colorView.setColor(this.getColorByIndex(this.colorIndex), 0);
            }
        }

    }

    /**
     * Accepts only results for textRequestCode that carry the image-path extra. resultCode is not
     * checked; the path alone decides. An empty path, a file that decodes to null, or a decode
     * exception adds no sticker.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.textRequestCode && data != null && data.getExtras() != null && data.getExtras().containsKey(ImageHelper.getImagePathKey())) {
            String imagePath = data.getStringExtra(ImageHelper.getImagePathKey());
            if (imagePath != null && imagePath.length() != 0) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        this.addSticker(bitmap);
                    }
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * The three animation callbacks do nothing.
     */
    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

    /**
     * Dispatches by view id. The default branch sits in the middle of the switch, but case order
     * does not affect which branch matches.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_color_setting: {
                this.showColorDialog();
                break;
            }
            case R.id.ll_angle: {
                this.rotateImage();
                break;
            }
            case R.id.ll_center_fit: {
                // Refits the photo inside its view; any rotation set by rotateImage stays as it
                // is.
                this.bottomImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                break;
            }
            case R.id.ll_color: {
                // The color and shape buttons each show their own panel and hide the other panel
                // and editMoveMenu.
                this.colorScroll.setVisibility(View.VISIBLE);
                this.editMoveMenu.setVisibility(View.GONE);
                this.shapeScroll.setVisibility(View.GONE);
                break;
            }
            // When online, saving happens only from the ad callbacks below: AdMob onAdClosed(), or the
            // Facebook onError and onInterstitialDismissed fallbacks. Each of these calls writes a
            // new file and opens the share screen again.
            case R.id.ll_save: {
                if (ImageHelper.isOnline(this.getApplicationContext())) {
                    // The spinner cannot be cancelled. It is dismissed when the AdMob ad loads,
                    // or, after an AdMob failure, when the Facebook ad loads or errors, so it
                    // stays up while the Facebook request is in flight.
                    final KProgressHUD progressHud = KProgressHUD.create(this);
                    progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    progressHud.setCancellable(false);
                    progressHud.setWindowColor(this.getResources().getColor(R.color.colorPrimary));
                    progressHud.setAnimationSpeed(2);
                    progressHud.setDimAmount(0.5F);
                    progressHud.show();
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    // The request carries the test device id stored in resources.
                    requestBuilder.addTestDevice(this.getResources().getString(R.string.adtestdevice));
                    this.adMobSaveInterstitial.loadAd(requestBuilder.build());
                    // This listener is set on adMobSaveInterstitial, not adMobInterstitial, so it
                    // does not replace the listeners used by the text and swatch buttons.
                    this.adMobSaveInterstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();
                            TmpActivity.this.clearEditSelection();
                            TmpActivity.this.saveAndShare();
                        }

                        // Falls back to the Facebook interstitial when the AdMob one fails to load.
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            ImageHelper.showMessage(TmpActivity.this, "Fail to load Admob Intreatial   " + errorCode);
                            // A new Facebook listener is set on every AdMob failure before the
                            // load is requested, so only the latest one fires.
                            TmpActivity.this.fbInterstitial.setAdListener(new InterstitialAdListener() {
                                public void onAdClicked(Ad ad) {
                                }

                                // The spinner is dismissed only after the ad is shown; saving
                                // waits for onInterstitialDismissed.
                                public void onAdLoaded(Ad ad) {
                                    if (TmpActivity.this.fbInterstitial.isAdLoaded()) {
                                        TmpActivity.this.fbInterstitial.show();
                                        progressHud.dismiss();
                                    }

                                }

                                // If Facebook also fails, the image is saved at once without an
                                // ad.
                                public void onError(Ad ad, AdError adError) {
                                    progressHud.dismiss();
                                    ImageHelper.showMessage(TmpActivity.this.getApplicationContext(), "Fail to load Fb Intreatial  " + adError.getErrorCode() + " : " + adError.getErrorMessage());
                                    TmpActivity.this.clearEditSelection();
                                    TmpActivity.this.saveAndShare();
                                }

                                public void onInterstitialDismissed(Ad ad) {
                                    TmpActivity.this.clearEditSelection();
                                    TmpActivity.this.saveAndShare();
                                }

                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                public void onLoggingImpression(Ad ad) {
                                }
                            });
                            TmpActivity.this.fbInterstitial.loadAd();
                        }

                        // The spinner is dismissed first, then the ad is shown if it is loaded;
                        // onAdClosed does the save.
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            progressHud.dismiss();
                            if (TmpActivity.this.adMobSaveInterstitial.isLoaded()) {
                                TmpActivity.this.adMobSaveInterstitial.show();
                            }

                        }
                    });
                } else {
                    // Offline, the image is saved straight away with no ad or spinner.
                    this.clearEditSelection();
                    this.saveAndShare();
                }
                break;
            }
            case R.id.ll_shaped: {
                this.colorScroll.setVisibility(View.GONE);
                this.editMoveMenu.setVisibility(View.GONE);
                this.shapeScroll.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.ll_text: {
                // Started for a result so onActivityResult receives the image path. As in
                // saveAndShare, a loaded ad delays the start until onAdClosed, which also requests
                // the next ad.
                final Intent textIntent = new Intent(this, TextActivity.class);
                if (this.adMobInterstitial.isLoaded()) {
                    this.showInterstitial();
                    this.adMobInterstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            TmpActivity.this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                            TmpActivity.this.startActivityForResult(textIntent, TmpActivity.this.textRequestCode);
                        }
                    });
                } else {
                    this.startActivityForResult(textIntent, this.textRequestCode);
                }
                break;
            }
            default:
                break;

            case R.id.view_coloer_00:
                this.selectColor(0);
                break;
            case R.id.view_coloer_01:
                this.selectColor(1);
                break;
            case R.id.view_coloer_02:
                // Swatches 2 and 7 are gated by the interstitial: when it is loaded, the color is
                // applied only after the ad closes, and that callback also requests the next ad.
                ImageHelper.isOnline(this.getApplicationContext());
                if (this.adMobInterstitial.isLoaded()) {
                    this.showInterstitial();
                    this.adMobInterstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            TmpActivity.this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                            TmpActivity.this.selectColor(2);
                        }
                    });
                } else {
                    this.selectColor(2);
                }
                break;
            case R.id.view_coloer_03:
                this.selectColor(3);
                break;
            case R.id.view_coloer_04:
                this.selectColor(4);
                break;
            case R.id.view_coloer_05:
                this.selectColor(5);
                break;
            case R.id.view_coloer_06:
                this.selectColor(6);
                break;
            case R.id.view_coloer_07:
                ImageHelper.isOnline(this.getApplicationContext());
                if (this.adMobInterstitial.isLoaded()) {
                    this.showInterstitial();
                    this.adMobInterstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            TmpActivity.this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
                            TmpActivity.this.selectColor(7);
                        }
                    });
                } else {
                    this.selectColor(7);
                }
                break;
            case R.id.view_coloer_08:
                this.selectColor(8);
                break;
            case R.id.view_coloer_09:
                this.selectColor(9);
                break;
            case R.id.view_coloer_10:
                // The last case needs no break because the switch ends here.
                this.selectColor(10);
        }
    }

    /**
     * Fullscreen is set before setContentView. Both the Facebook and the AdMob save interstitials
     * are created before initViews so the save button finds them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_aedit);
        this.fbInterstitial = new InterstitialAd(this, AdUnitIds.interstitialId);
        // Registers the test device id from resources with the Facebook ad settings.
        AdSettings.addTestDevice(this.getResources().getString(R.string.test_device));
        this.adMobSaveInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.adMobSaveInterstitial.setAdUnitId(AdUnitIds.saveInterstitialId);
        this.initViews();
    }

    /**
     * Releases each swatch, drops every array slot and the array, then empties the static sticker
     * list and the static editing reference before calling super.
     */
    protected void onDestroy() {
        for (ViewColor colorView : this.colorViews) {
            if (colorView != null) {
                colorView.release();
            }
        }

        this.colorViews[0] = null;
        this.colorViews[1] = null;
        this.colorViews[2] = null;
        this.colorViews[3] = null;
        this.colorViews[4] = null;
        this.colorViews[5] = null;
        this.colorViews[6] = null;
        this.colorViews[7] = null;
        this.colorViews[8] = null;
        this.colorViews[9] = null;
        this.colorViews[10] = null;
        this.colorViews = null;
        stickerViews.clear();
        editingSticker = null;
        super.onDestroy();
    }

    static {
        // Creates the shared sticker list once, when the class is loaded.
        stickerViews = new ArrayList<>();
    }
}
