/*
 * Two small helpers for the tilt-shift views: the display width in pixels, and a clamp of a
 * coordinate into 0..size.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;

/**
 * Screen width and the clamp the tilt-shift views use for their gradient stops.
 */
public final class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Keeps a position inside the size×size base canvas, 0 to size.
     */
    public static float clamp(float value, int size) {
        // With size 100, -5 becomes 0, 130 becomes 100, and 42.5 stays 42.5.
        return Math.max(0, Math.min(value, size));
    }
}
