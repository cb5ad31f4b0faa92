package com.brivolor.library.code.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Package check and screen size. checkPackageName is true when the running package is not this app's
 * own id, which callers treat as a repackaged copy.
 */
public class CodeUtils {
    private static final String PACKAGE_NAME = "com.media.photo.pro.selfie.camera";
    private static Context appContext;

    public static void init(Context context) {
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

    private static DisplayMetrics getDisplayMetrics() {
        return appContext.getResources().getDisplayMetrics();
    }
}
