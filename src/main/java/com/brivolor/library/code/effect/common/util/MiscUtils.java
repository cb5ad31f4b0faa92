/*
 * Static helpers for creating directories, closing streams without throwing, parsing numbers with
 * fallback values and checking for empty strings.
 */
package com.brivolor.library.code.effect.common.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class MiscUtils {

    static double DEG_TO_RAD = 0.01745329252;

    static double EARTH_RADIUS = 6370693.5;

    static int invalidValue = -1;

    /**
     * Returns false when a regular file already sits at the path, because mkdirs is not tried in
     * that case.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        if (file.exists()) {
            return file.isDirectory();
        } else {
            return file.mkdirs();
        }
    }

    /**
     * A null stream counts as closed and returns true; only an IOException from close gives false.
     */
    public static boolean closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null or text like "12a" gives -1, so an actual input of "-1" cannot be told apart from a
     * failure.
     */
    public static int parseIntOrDefault(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Failures give 0.0f, the same result as parsing "0".
     */
    public static float parseFloatOrDefault(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
