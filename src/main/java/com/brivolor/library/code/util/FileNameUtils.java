/*
 * Names photo files from the current local time, down to milliseconds.
 */
package com.brivolor.library.code.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileNameUtils {
    /**
     * A photo file name from the current time, e.g. IMG_20240131_142501_123.jpg.
     */
    public static String createFileName() {
        // A fresh formatter per call avoids sharing a SimpleDateFormat between threads.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }
}
