/*
 * Converts dp to pixels; 10 dp at density 2 gives 20.5, and the added 0.5 rounds when callers cast
 * to int.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.content.Context;

public final class DensityUtil2 {
    public static float dpToPx(Context context, float dp) {
        return (dp * context.getResources().getDisplayMetrics().density) + 0.5f;
    }
}
