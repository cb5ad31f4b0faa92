/*
 * Exposes two static ints shared across the whole process; both start at Java's default of 0.
 */
package com.brivolor.library.code.indicator;

/**
 * The camera screen's current capture mode and layout mode; 0 is the plain photo mode and layout.
 */
public class IndicatorUtils {
    private static int mode;
    private static int layoutMode;

    public static int getMode() {
        return mode;
    }

    public static int getLayoutMode() {
        return layoutMode;
    }
}
