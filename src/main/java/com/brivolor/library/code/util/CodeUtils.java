/*
 * Keeps the application context set by init and reads the screen size from it. init must run
 * before getScreenWidth or getScreenHeight, which otherwise fail on a null context. Also formats
 * durations.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Package check and screen size. checkPackageName is true when the running package is not this app's
 * own id, which callers treat as a repackaged copy.
 */
public class CodeUtils {
    private static final String PACKAGE_NAME = "com.media.photo.pro.selfie.camera";
    private static Context appContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so this static field holds no
        // activity.
        appContext = context.getApplicationContext();
    }

    public static boolean checkPackageName(String packageName) {
        return !PACKAGE_NAME.equals(packageName);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatTime(long seconds) {
        if (seconds >= 3600) {
            // Example: 3725 gives 1:02:05, while 125, below an hour, gives 2:05. Locale.US keeps
            // the digits ASCII.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private static DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }
}
