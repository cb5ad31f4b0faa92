package com.brivolor.library.code.p187e.p191d.p192a;

/**
 * Process-wide flags held in static fields; enabled starts true, applied false.
 */
public final class FilterCompat {
    public static boolean applied = false;
    public static String filterName;
    public static boolean enabled = true;
}
