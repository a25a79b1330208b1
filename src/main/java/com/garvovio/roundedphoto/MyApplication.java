package com.garvovio.roundedphoto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

/**
 * Process name is looked up at startup so that only the main process keeps the default WebView
 * data directory.
 */
public class MyApplication extends Application {


    /**
     * Returns null when context is null, the system gives no process list or no running process
     * matches this pid.
     */
    private String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes need their own WebView data directory on Android P and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(getApplicationContext());

            // An unknown process name gives no suffix, so the default directory stays.
            if (processName != null && !getPackageName().equals(processName)) {
                // Must run before any WebView is created in this process, so it precedes SDK
                // initialization below.
                WebView.setDataDirectorySuffix(processName);
            }
        }

        AudienceNetworkAds.initialize(this);

    }
}
