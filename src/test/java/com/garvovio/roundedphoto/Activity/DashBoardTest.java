/*
 * Robolectric tests of the dashboard started through AppTestSupport.launch. They cover the share
 * text with and without a stored login, the login form's empty-field check, and the rate link's
 * choice between store and web page. They also cover the back-press exit dialog, the album and
 * login buttons with and without network, the crop flow that leads to the editor, and a native-ad
 * load that gets no fill. Setup consumes the first started activity, so later
 * getNextStartedActivity calls see only what each test triggers. Online paths show a spinner
 * dialog, then after idle a failure toast, and only then start the target screen.
 */
package com.garvovio.roundedphoto.Activity;

import static com.garvovio.roundedphoto.AppTestSupport.idle;
import static com.garvovio.roundedphoto.AppTestSupport.latestDialog;
import static com.garvovio.roundedphoto.AppTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvovio.roundedphoto.AppTestSupport;
import com.garvovio.roundedphoto.R;
import com.garvovio.roundedphoto.ViewIds;
import com.garvovio.roundedphoto.ads.BannerAdLoader;
import com.garvovio.roundedphoto.callback.LoginCallback;
import com.garvovio.roundedphoto.relation.activity.LoginActivity;
import com.garvovio.roundedphoto.relation.helper.UserSession;
import com.garvovio.roundedphoto.util.helper.ImageHelper;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    private Activity dashboard;

    @Before
    public void start() throws Exception {
        dashboard = AppTestSupport.launch();
        shadowOf(dashboard).getNextStartedActivity(); // the storage permission request
    }

    /**
     * Returns null when the click started nothing immediately, which the online ad tests rely on.
     */
    private Intent click(int id) {
        dashboard.findViewById(id).performClick();
        return shadowOf(dashboard).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void shareTextIsPlainAndCarriesNoReferralWhenLoggedOut() {
        // A fresh dashboard has no session, so no referral prefix appears and the text begins at
        // the period.
        Intent share = click(R.id.ll_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(". I Just Love this App:Rounded Photo Try it Now : https://play.google.com/store/apps/details?id=com.garvovio.roundedphoto",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loginRefusesAnEmptyFieldThenStoresTheSessionThatTheShareTextCarries() {
        // Offline, the login icon opens LoginActivity at once instead of going through the ad
        // chain.
        setOnline(false);
        Intent login = click(ViewIds.ic_login);
        assertEquals(LoginActivity.class.getName(), className(login));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.ed_mob)).setText("9876543210");
        // Only the mobile field is filled, so the screen must stay open and store no session.
        screen.findViewById(R.id.btn_login).performClick();
        assertFalse(screen.isFinishing());
        assertFalse(new UserSession(screen).isLoggedIn());
        ((EditText) screen.findViewById(R.id.ed_pass)).setText("secret");
        screen.findViewById(R.id.btn_login).performClick();
        assertTrue(screen.isFinishing());
        // The code is checked only loosely: the RP prefix plus at least one more character.
        String code = new UserSession(screen).getReferralCode();
        assertTrue(new UserSession(screen).isLoggedIn());
        assertTrue(code.startsWith("RP") && code.length() > 2);
        // A new click on the dashboard reads the stored session, so the text now leads with the
        // code.
        assertTrue(click(R.id.ll_share).getStringExtra(Intent.EXTRA_TEXT).startsWith("Here is my referal code : " + code + ". I Just Love"));
    }

    @Test
    public void rateOpensTheStoreOrTheWebPageWhenNoStoreAppHandlesIt() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.garvovio.roundedphoto");
        // A browser is registered only for the web URL. With activity checking on, the market URI
        // has no handler and the dashboard falls back to the web page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, click(R.id.ll_rate_us).getData());
        // With checking off, any start succeeds, so the store URI is the one sent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals(Uri.parse("market://details?id=com.garvovio.roundedphoto"), click(R.id.ll_rate_us).getData());
    }

    @Test
    public void backOnlineAsksInADialogAndOfflineFinishesAtOnce() {
        // Before going offline, back opens the exit dialog. No closes only the dialog, and Exit
        // closes it and finishes the dashboard.
        dashboard.onBackPressed();
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.txt_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        latestDialog().findViewById(R.id.txt_exit_app).performClick();
        assertFalse(latestDialog().isShowing());
        assertTrue(dashboard.isFinishing());

        // A second dashboard is built before going offline, so its back press is tested against
        // the offline state and finishes at once.
        Activity offline = Robolectric.buildActivity(DashBoardActvity.class).setup().get();
        setOnline(false);
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void albumAndLoginOnlineShowTheSpinnerThroughTheNoFillChain() {
        // Online, the click starts nothing at first. The spinner shows until idle lets the ad load
        // fail with no fill, and then the album opens.
        assertNull(click(R.id.ll_album));
        assertTrue(latestDialog().isShowing());
        idle();
        assertFalse(latestDialog().isShowing());
        assertEquals("Fail to load Fb Intreatial  1001 : No fill", ShadowToast.getTextOfLatestToast());
        assertEquals(AlbumActivity.class.getName(), className(shadowOf(dashboard).getNextStartedActivity()));

        assertNull(click(ViewIds.ic_login));
        assertTrue(latestDialog().isShowing());
        idle();
        assertFalse(latestDialog().isShowing());
        // The login icon takes a different ad path, which is visible in its different failure
        // toast.
        assertEquals("Fail to load Admob Intreatial   3", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), className(shadowOf(dashboard).getNextStartedActivity()));
    }

    @Test
    public void albumOfflineOpensStraightAway() {
        setOnline(false);
        assertEquals(AlbumActivity.class.getName(), className(click(R.id.ll_album)));
        // Offline, no dialog was created at all.
        assertNull(latestDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropPicksAnImageCropsItAndOpensTheEditorOnIt() throws Exception {
        // The start button launches the cropper for result with request code 203, and the cropper
        // then asks for an image of any type.
        dashboard.findViewById(R.id.ll_start).performClick();
        ShadowActivity.IntentForResult cropRequest = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(203, cropRequest.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropRequest.intent).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A solid green 400x300 PNG is served as the picked image through the shadow content
        // resolver.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(cropper.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        View screen = cropper.getWindow().getDecorView();
        // Draws the whole window once into a scratch bitmap before the Crop button is searched for
        // and pressed.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        AppTestSupport.find(screen, Button.class, button -> "Crop".contentEquals(button.getText())).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());

        Uri cropped = shadowOf(cropper).getResultIntent().getData();
        // With 5% taken from each side, the width is 400 - 2*20 = 360 and the height is 300 - 2*15
        // = 270.
        Bitmap kept = BitmapFactory.decodeStream(new FileInputStream(cropped.getPath()));
        // The frame starts 5% in from each side of the picture.
        assertEquals(360, kept.getWidth());
        assertEquals(270, kept.getHeight());
        // Pixel (10, 10) lies inside the cropped area, which is all green.
        assertEquals(Color.GREEN, kept.getPixel(10, 10));

        // Cleared first, so the assertion below proves the dashboard set a new source bitmap from
        // the crop result.
        ImageHelper.setSourceBitmap(null);
        shadowOf(dashboard).receiveResult(cropRequest.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        assertEquals(TmpActivity.class.getName(), className(shadowOf(dashboard).getNextStartedActivity()));
        // Robolectric's MediaStore.Images.Media.getBitmap answers a 100x100 stand-in picture.
        assertNotNull(ImageHelper.getSourceBitmap());
    }

    @Test
    public void noFillNativeAdsLeaveTheContainerEmpty() {
        final List<String> answers = new ArrayList<>();
        // Each answer is recorded as "loggedIn msg". None arrives synchronously; after idle
        // exactly one false/null answer arrives and the native container stays empty.
        new BannerAdLoader(dashboard).loadAds(dashboard, new LoginCallback() {
            public void onResult(boolean loggedIn, String msg) {
                answers.add(loggedIn + " " + msg);
            }
        });
        assertTrue(answers.isEmpty());
        idle();
        assertEquals(List.of("false null"), answers);
        assertEquals(0, ((LinearLayout) dashboard.findViewById(R.id.native_ad_container)).getChildCount());
    }
}
