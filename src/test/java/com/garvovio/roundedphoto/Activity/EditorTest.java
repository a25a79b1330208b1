/*
 * Robolectric tests of the editor, TmpActivity, which setup opens on a blue 200x100 source bitmap
 * placed in ImageHelper. They cover the frame picker, the colour swatches and colour dialog that
 * tint the frame image, the alpha bar, rotation, and dragging and pinch zoom of the photo. Text
 * stickers created through TextActivity are selected, moved, scaled, deleted and released on
 * destroy. Saving to the Round Photo folder is tested offline, online through the no-fill ad
 * chain, and when that path is a plain file. Sticker state lives in static fields of TmpActivity,
 * so setup clears the list before each editor is built.
 */
package com.garvovio.roundedphoto.Activity;

import static com.garvovio.roundedphoto.AppTestSupport.idle;
import static com.garvovio.roundedphoto.AppTestSupport.setOnline;
import static com.garvovio.roundedphoto.AppTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvovio.roundedphoto.AppTestSupport;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.colorpicker.ColorPickerView;
import com.garvovio.roundedphoto.sticker.StickerView;
import com.garvovio.roundedphoto.util.helper.ImageHelper;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Bitmap source;
    private ActivityController<TmpActivity> controller;
    private TmpActivity editor;
    private ImageView top;

    @Before
    public void openEditor() {
        source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        ImageHelper.setSourceBitmap(source);
        // stickerViews is static, so without this it would carry stickers over from an earlier
        // test.
        TmpActivity.stickerViews.clear();
        controller = Robolectric.buildActivity(TmpActivity.class).setup();
        editor = controller.get();
        // The frame image; shape choice, colour filters and alpha are all checked on this view.
        top = editor.findViewById(R.id.img_top);
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable type throws ClassCastException.
     */
    private Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensOnTheSourceBitmap() {
        // assertSame shows the editor displays the very bitmap instance that was set.
        assertSame(source, shown((ImageView) editor.findViewById(R.id.img_bottom)));
    }

    @Test
    public void shapeTapPutsThatFrameOverThePhoto() {
        editor.findViewById(R.id.ll_shaped).performClick();
        idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_shape_scroll).getVisibility());
        RecyclerView shapes = editor.findViewById(R.id.recyel_view_shaped);
        // Child 1 maps to shape index 1 because frames and thumbnails share positions. The
        // comparison with index 0 shows the tap really changed the frame.
        shapes.getChildAt(1).performClick();
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), ImageHelper.getShapeIds()[1]);
        assertTrue(frame.sameAs(shown(top)));
        assertFalse(frame.sameAs(BitmapFactory.decodeResource(editor.getResources(), ImageHelper.getShapeIds()[0])));
    }

    @Test
    public void swatchTintsTheFrameAndSwatchZeroClearsItAndHidesTheAlphaBar() {
        editor.findViewById(R.id.ll_color).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_color_scroll).getVisibility());
        SeekBar alpha = editor.findViewById(R.id.edit_seekbar);
        // Swatch 03 tints with base_03 using SRC_ATOP, so only the frame's opaque pixels take the
        // colour.
        editor.findViewById(R.id.view_coloer_03).performClick();
        int base03 = editor.getResources().getColor(R.color.base_03);
        assertEquals(new PorterDuffColorFilter(base03, PorterDuff.Mode.SRC_ATOP), top.getColorFilter());
        assertTrue(editor.findViewById(R.id.view_coloer_03).isSelected());
        // Swatch 00 is the no-colour swatch: the filter colour becomes 0, the alpha bar hides and
        // the previous swatch is deselected.
        editor.findViewById(R.id.view_coloer_00).performClick();
        assertEquals(new PorterDuffColorFilter(0, PorterDuff.Mode.SRC_ATOP), top.getColorFilter());
        assertEquals(View.INVISIBLE, alpha.getVisibility());
        assertFalse(editor.findViewById(R.id.view_coloer_03).isSelected());
        // Progress set while the bar is hidden still applies once a colour swatch shows the bar
        // again, giving image alpha 100.
        alpha.setProgress(100);
        editor.findViewById(R.id.view_coloer_10).performClick();
        assertEquals(View.VISIBLE, alpha.getVisibility());
        assertEquals(100, top.getImageAlpha());
    }

    @Test
    public void swatchesBehindAnAdTintTheFrameOnceTheAdCloses() {
        for (int swatch : new int[]{R.id.view_coloer_02, R.id.view_coloer_07}) {
            // An interstitial that always reports loaded makes the swatch wait for the ad; calling
            // onAdClosed by hand completes the tint.
            editor.adMobInterstitial = new InterstitialAd(editor) {
                @Override
                public boolean isLoaded() {
                    return true;
                }
            };
            editor.findViewById(swatch).performClick();
            editor.adMobInterstitial.getListener().onAdClosed();
            assertTrue(editor.findViewById(swatch).isSelected());
        }
        // After two rounds the filter carries the last swatch's colour, showing the deferred tap
        // applies the swatch that was pressed.
        int base07 = editor.getResources().getColor(R.color.base_07);
        assertEquals(new PorterDuffColorFilter(base07, PorterDuff.Mode.SRC_ATOP), top.getColorFilter());
    }

    @Test
    public void colorDialogOkTintsTheFrameWithThePickedColourAndCancelChangesNothing() {
        ColorPickerView wheel = openColorDialog();
        // The point just inside the wheel's right padding at mid-height yields red, which OK then
        // applies to the frame.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() - wheel.getPaddingRight() - 1, wheel.getHeight() / 2f);
        ((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), top.getColorFilter());
        wheel = openColorDialog();
        // Cancel after touching the centre leaves the earlier red filter in place.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        ((AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), top.getColorFilter());
    }

    /**
     * Returns the first ColorPickerView found anywhere in the dialog's view tree.
     */
    private ColorPickerView openColorDialog() {
        editor.findViewById(R.id.btn_color_setting).performClick();
        idle();
        View content = AppTestSupport.latestDialog().getWindow().getDecorView();
        return AppTestSupport.find(content, ColorPickerView.class, view -> true);
    }

    @Test
    public void colourWheelKeepsTheInitialColourUntilATouchPicksTheNearestDot() {
        ColorPickerView wheel = new ColorPickerView(editor);
        // With density 12 on a 480x480 wheel, the initial white is reported until a touch; the
        // down at (25, 245), near the left edge at mid-height, selects cyan.
        wheel.setDensity(12);
        wheel.setInitialColor(Color.WHITE);
        wheel.layout(0, 0, 480, 480);
        assertEquals(Color.WHITE, wheel.getSelectedColor());
        touch(wheel, MotionEvent.ACTION_DOWN, 25, 245);
        assertEquals(Color.CYAN, wheel.getSelectedColor());
    }

    @Test
    public void alphaBarSetsTheFrameOpacity() {
        ((SeekBar) editor.findViewById(R.id.edit_seekbar)).setProgress(51);
        assertEquals(0.2f, top.getAlpha(), 0.001f);
        assertEquals(51, top.getImageAlpha());
    }

    @Test
    public void angleTapsTurnThePhotoAQuarterEachTime() {
        View bottom = editor.findViewById(R.id.img_bottom);
        // Each tap adds 90 degrees, and the fifth tap wraps to 90 instead of reaching 450.
        for (float expected : new float[]{90, 180, 270, 360, 90}) {
            editor.findViewById(R.id.ll_angle).performClick();
            assertEquals(expected, bottom.getRotation(), 0f);
        }
    }

    @Test
    public void photoIsDraggedAndPinchZoomedThenFitBack() {
        ImageView bottom = editor.findViewById(R.id.img_bottom);
        float[] before = values(bottom.getImageMatrix());
        // A drag of +30 in x and -10 in y shifts the matrix translation by the same amounts and
        // switches the view to MATRIX scaling.
        touch(bottom, MotionEvent.ACTION_DOWN, 100, 100);
        touch(bottom, MotionEvent.ACTION_MOVE, 130, 90);
        touch(bottom, MotionEvent.ACTION_UP, 130, 90);
        float[] dragged = values(bottom.getImageMatrix());
        assertEquals(ImageView.ScaleType.MATRIX, bottom.getScaleType());
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(before[Matrix.MTRANS_Y] - 10, dragged[Matrix.MTRANS_Y], 0.01f);
        // Spacing 100 to 200 doubles the finger distance, so the scale doubles; centre fit then
        // restores FIT_CENTER.
        pinch(bottom, 100, 200);
        assertEquals(dragged[Matrix.MSCALE_X] * 2, values(bottom.getImageMatrix())[Matrix.MSCALE_X], 0.01f);
        editor.findViewById(R.id.ll_center_fit).performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, bottom.getScaleType());
    }

    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** Two fingers, centred on (150, 150), from the first spacing to the second. */
    private static void pinch(View view, float fromSpacing, float toSpacing) {
        // The first finger goes down alone at the left point, the second joins with pointer index
        // 1 shifted into the action, and then both move to the new spacing.
        touch(view, MotionEvent.ACTION_DOWN, 150 - fromSpacing / 2, 150);
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), fromSpacing));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, toSpacing));
    }

    private static MotionEvent twoFingers(int action, float spacing) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // The fingers sit at 150 minus and plus half the spacing on y = 150; for example,
            // spacing 100 gives x = 100 and x = 200.
            coords[i].x = 150 + (i == 0 ? -spacing : spacing) / 2;
            coords[i].y = 150;
        }
        // Down and event times are 0, meta and button state 0, precision 1 on both axes, and
        // device, edge flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void typedTextComesBackAsAStickerThatItsDeleteCornerRemoves() {
        editor.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(101, request.requestCode);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        // Done with empty text keeps TextActivity open.
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());
        ((EditText) text.findViewById(R.id.ed_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The result is delivered by hand to the editor, which adds one sticker inside edit_main.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        assertEquals(1, TmpActivity.stickerViews.size());
        StickerView sticker = (StickerView) TmpActivity.stickerViews.get(0);
        assertSame(editor.findViewById(R.id.edit_main), sticker.getParent());
        sticker.layout(0, 0, 600, 400);
        // The sticker image is centred in a 600x400 view, so its top-left corner is at ((600 - w)
        // / 2, (400 - h) / 2). A down there hits the delete corner, which removes the sticker from
        // the list and from its parent.
        Bitmap drawn = BitmapFactory.decodeFile(shown(text));
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, (600 - drawn.getWidth()) / 2f, (400 - drawn.getHeight()) / 2f));
        assertTrue(TmpActivity.stickerViews.isEmpty());
        assertEquals(null, sticker.getParent());
    }

    @Test
    public void stickerTouchSelectsBringsToFrontMovesAndScales() throws Exception {
        StickerView first = addSticker();
        StickerView second = addSticker();
        assertSame(second, TmpActivity.editingSticker);
        // Only the first sticker is laid out and touched; the second only takes a place in the
        // list.
        first.layout(0, 0, 600, 400);
        // 100x50 sticker centred: (250, 175) to (350, 225).
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, 100, 100));
        // A hit selects the sticker and moves it to the end of the list, in front of the other.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 300, 200));
        assertSame(first, TmpActivity.editingSticker);
        assertSame(first, TmpActivity.stickerViews.get(1));
        // Moving from (300, 200) to (200, 100) shifts the sticker by -100 on each axis, so it
        // spans (150, 75) to (250, 125).
        touch(first, MotionEvent.ACTION_MOVE, 200, 100);
        touch(first, MotionEvent.ACTION_UP, 200, 100);
        // (170, 90) lies inside the moved sticker.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 170, 90));
        touch(first, MotionEvent.ACTION_UP, 170, 90);
        // Scale corner now at (250, 125), centre (200, 100): twice as far doubles the size.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 250, 125));
        // Dragging the corner from (250, 125) to (300, 150) doubles its distance from the centre,
        // so the sticker grows to 200x100, spanning (100, 50) to (300, 150).
        touch(first, MotionEvent.ACTION_MOVE, 300, 150);
        touch(first, MotionEvent.ACTION_UP, 300, 150);
        // (120, 60) is inside only the enlarged sticker, and the count is still two, so the corner
        // scaled the sticker instead of deleting it.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 120, 60));
        assertEquals(2, TmpActivity.stickerViews.size());
    }

    @Test
    public void closingTheEditorLetsGoOfItsStickers() throws Exception {
        addSticker();
        // Destroying the editor must empty the static sticker state, so nothing carries into the
        // next editor.
        controller.destroy();
        assertTrue(TmpActivity.stickerViews.isEmpty());
        assertEquals(null, TmpActivity.editingSticker);
    }

    private StickerView addSticker() throws Exception {
        // A nanoTime name keeps two stickers made in one test in different files.
        File file = new File(editor.getCacheDir(), System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Builds the result TextActivity would send, without running that screen.
        Intent result = new Intent().putExtra(ImageHelper.getImagePathKey(), file.getPath());
        editor.findViewById(R.id.ll_text).performClick();
        // receiveResult matches the intent of the earlier start, so the editor handles it as the
        // text request's result.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK, result);
        return (StickerView) TmpActivity.stickerViews.get(TmpActivity.stickerViews.size() - 1);
    }

    /**
     * The path of the text image that TextActivity returned.
     */
    private static String shown(TextActivity text) {
        return shadowOf(text).getResultIntent().getStringExtra(ImageHelper.getImagePathKey());
    }

    @Test
    public void saveOfflineWritesAPngUnderRoundPhotoAndOpensTheShareScreen() {
        setOnline(false);
        editor.findViewById(R.id.ll_save).performClick();
        assertSavedAndShared();
    }

    @Test
    public void saveOnlineGetsThereThroughTheNoFillChain() {
        setOnline(true);
        editor.findViewById(R.id.ll_save).performClick();
        assertTrue(AppTestSupport.latestDialog().isShowing());
        // peek leaves the queue untouched, so the share start that follows idle is still there for
        // assertSavedAndShared.
        assertEquals(null, shadowOf(editor).peekNextStartedActivity());
        idle();
        assertFalse(AppTestSupport.latestDialog().isShowing());
        assertEquals("Fail to load Fb Intreatial  1001 : No fill", ShadowToast.getTextOfLatestToast());
        assertSavedAndShared();
    }

    @Test
    public void saveThatCannotWriteTheFileSaysSoAndOpensNoShareScreen() throws Exception {
        setOnline(false);
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // A plain file named Round Photo takes the folder's place, so the save cannot write and no
        // share screen starts.
        assertTrue(new File(storage, "Round Photo").createNewFile());
        editor.findViewById(R.id.ll_save).performClick();
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    private void assertSavedAndShared() {
        File saved = ImageHelper.getSavedFile();
        // The file must sit directly in Round Photo, be named with digits and .png, and decode as
        // an image.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Round Photo"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.png"));
        assertNotEquals(null, BitmapFactory.decodeFile(saved.getPath()));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
    }
}
