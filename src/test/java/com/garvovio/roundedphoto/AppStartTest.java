/*
 * Launches the app through AppTestSupport.launch and checks what a user gets first: the launcher
 * activity, the application class, a full-screen window and a request for storage permission. The
 * second test swaps in a ShadowActivityManager whose getRunningAppProcesses returns null and
 * checks that the app still reaches the same activity. The NoProcessList shadow is active only in
 * the test whose @Config names it.
 */
package com.garvovio.roundedphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.view.WindowManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherComesUpFullscreenAndAsksForStorage() throws Exception {
        Activity activity = AppTestSupport.launch();
        assertTrue(activity.getApplication() instanceof MyApplication);
        assertEquals("com.garvovio.roundedphoto.Activity.DashBoardActvity", activity.getClass().getName());
        // The window's flags are masked, so other flags set alongside full screen do not change
        // the outcome; the test fails only if the full-screen bit is clear.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The shadow records the activity's last requestPermissions call, and index 0 is the first
        // permission in that call, so any permissions listed after it are not checked.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Implements(ActivityManager.class)
    public static class NoProcessList extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            // A null list is a possible answer from getRunningAppProcesses, so the app must not
            // assume a list when it starts.
            return null;
        }
    }

    @Test
    @Config(shadows = NoProcessList.class)
    public void appStartsWhenTheSystemListsNoProcesses() throws Exception {
        assertEquals("com.garvovio.roundedphoto.Activity.DashBoardActvity", AppTestSupport.launch().getClass().getName());
    }
}
