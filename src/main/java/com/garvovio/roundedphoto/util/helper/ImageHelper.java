/*
 * Holds process-wide static state and small helpers shared by the screens. The source bitmap,
 * result bitmap and saved file are plain static fields that one screen sets and a later one reads,
 * so a reader always gets whatever was set last, and the values outlive any single activity. Two
 * parallel arrays pair each frame drawable with its thumbnail by index. Alongside sit a
 * connectivity check, a short toast, banner loading and the result-extra key.
 */
package com.garvovio.roundedphoto.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.ads.BannerAdLoader;

import java.io.File;

/**
 * The app's shared helper: the picture being edited and the saved result pass between screens
 * through its static fields.
 */
public class ImageHelper {
    /**
     * Null until a screen sets it; the editor tests set it before building the editor, which then
     * shows this exact instance.
     */
    private static Bitmap sourceBitmap;
    private static Bitmap resultBitmap;
    /**
     * The album tests expect this to equal the tapped cell's file by the time the share screen has
     * been requested.
     */
    private static File savedFile;
    // Frames and their thumbnails share positions.
    private static final int[] shapeIds = {R.drawable.shape_circle, R.drawable.shape_rounded, R.drawable.shape_diamond, R.drawable.shape_star};
    private static final int[] shapeThumbIds = {R.drawable.thumb_circle, R.drawable.thumb_rounded, R.drawable.thumb_diamond, R.drawable.thumb_star};

    /**
     * True only when an active network exists and reports connected; a null active network gives
     * false instead of throwing.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates a new loader on every call, so each container gets its own loader instance.
     */
    public static void loadBannerAd(Context context, RelativeLayout container) {
        new BannerAdLoader(context).load(container);
    }

    public static Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    public static Bitmap getResultBitmap() {
        return resultBitmap;
    }

    public static void setResultBitmap(Bitmap bitmap) {
        resultBitmap = bitmap;
    }

    public static File getSavedFile() {
        return savedFile;
    }

    public static void setSavedFile(File file) {
        savedFile = file;
    }

    /**
     * Returns the array itself, so an index taken from the thumbnail list selects the matching
     * frame here.
     */
    public static int[] getShapeIds() {
        return shapeIds;
    }

    public static int[] getShapeThumbIds() {
        return shapeThumbIds;
    }

    // The extra under which TextActivity returns the path of its text image.
    public static String getImagePathKey() {
        return "image_path";
    }
}
