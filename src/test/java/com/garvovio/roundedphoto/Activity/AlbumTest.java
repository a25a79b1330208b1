/*
 * Robolectric tests of the album screen against a real folder named Round Photo in external
 * storage. Each test starts with two 40x30 PNGs written there and opens the album. The tests check
 * that the grid shows one cell per file and that tapping a cell opens the share screen on that
 * file with request code 100. Offline the tap opens it directly; otherwise it goes through the
 * spinner and the no-fill toast. Deleting from the share screen and returning RESULT_OK reloads
 * the grid with one fewer file. Native graphics mode makes compressing and decoding PNGs produce
 * real bitmaps.
 */
package com.garvovio.roundedphoto.Activity;

import static com.garvovio.roundedphoto.AppTestSupport.idle;
import static com.garvovio.roundedphoto.AppTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import androidx.recyclerview.widget.RecyclerView;

import com.garvovio.roundedphoto.AppTestSupport;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.util.helper.ImageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Round Photo");
    private File first;
    private File second;

    /**
     * The folder is created first, since FileOutputStream cannot create a file whose parent
     * directory is missing.
     */
    @Before
    public void saveTwoPictures() throws Exception {
        folder.mkdirs();
        first = save("1000.png");
        second = save("2000.png");
    }

    /**
     * Writes a fully transparent 40x30 PNG, which is small but still decodes as an image.
     */
    private File save(String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * idle() runs after setup so work the album posts has finished before the grid is inspected.
     */
    private AlbumActivity openAlbum() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        idle();
        return album;
    }

    private static RecyclerView grid(Activity album) {
        return album.findViewById(R.id.recy_album);
    }

    @Test
    public void albumShowsACellPerSavedFileAndNoneWithoutTheFolderAndBackCloses() {
        AlbumActivity album = openAlbum();
        assertEquals(2, grid(album).getAdapter().getItemCount());
        // Laid-out children are checked as well as the adapter count, because later taps address
        // cells by child index.
        assertEquals(2, grid(album).getChildCount());
        album.findViewById(R.id.img_back).performClick();
        assertTrue(album.isFinishing());

        // Deleting both files first lets the folder delete succeed, since a directory must be
        // empty to delete; the album is then opened with no folder at all.
        first.delete();
        second.delete();
        folder.delete();
        assertEquals(0, grid(openAlbum()).getAdapter().getItemCount());
    }

    /**
     * Returns the next for-result start, or null if the tap has started nothing yet.
     */
    private ShadowActivity.IntentForResult tapCell(AlbumActivity album, int position) {
        grid(album).getChildAt(position).performClick();
        idle();
        return shadowOf(album).getNextStartedActivityForResult();
    }

    /**
     * The share screen receives the path as a string extra, and ImageHelper must already point at
     * the same file.
     */
    private void assertOpensShareScreenOn(ShadowActivity.IntentForResult request, String path) {
        assertEquals(ShareImageActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(100, request.requestCode);
        assertEquals(path, request.intent.getStringExtra("image_Uri"));
        assertEquals(new File(path), ImageHelper.getSavedFile());
    }

    @Test
    public void tappingACellOfflineOpensTheShareScreenOnThatFile() {
        setOnline(false);
        AlbumActivity album = openAlbum();
        // Tapping index 1 rather than 0 shows the tapped cell's own path is used.
        assertOpensShareScreenOn(tapCell(album, 1), album.imagePaths.get(1));
    }

    @Test
    public void tappingACellOnlineGetsThereThroughTheNoFillChain() {
        AlbumActivity album = openAlbum();
        grid(album).getChildAt(0).performClick();
        // Online, the tap first shows a dialog and starts nothing. Only after idle does the dialog
        // close, the no-fill toast appear and the share screen start.
        assertTrue(AppTestSupport.latestDialog().isShowing());
        assertNull(shadowOf(album).getNextStartedActivityForResult());
        idle();
        assertFalse(AppTestSupport.latestDialog().isShowing());
        assertEquals("Fail to load Fb Intreatial  1001 : No fill", ShadowToast.getTextOfLatestToast());
        assertOpensShareScreenOn(shadowOf(album).getNextStartedActivityForResult(), album.imagePaths.get(0));
    }

    @Test
    public void shareSendsTheFileThroughTheProviderAndDeleteReloadsTheAlbum() {
        setOnline(false);
        AlbumActivity album = openAlbum();
        ShadowActivity.IntentForResult request = tapCell(album, 0);
        // Captured before the share screen runs, because the delete is checked against this file.
        File shown = ImageHelper.getSavedFile();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, request.intent).setup().get();

        share.findViewById(R.id.img_share).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Read permission must be granted on the content URI for the receiving app to open it.
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // Querying the content URI checks that the provider maps it back to the same file, by name
        // and byte size.
        try (Cursor cursor = share.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(shown.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(shown.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }

        share.findViewById(R.id.img_delete).performClick();
        assertFalse(shown.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        // The share screen's result is handed to the album by hand with the original request
        // intent; after idle the grid lists only the remaining file.
        shadowOf(album).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(1, grid(album).getAdapter().getItemCount());
    }
}
