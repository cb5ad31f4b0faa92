package com.veldara.singleselector.p058d;

import android.content.Context;

public final class DensityUtil {
    public static float dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds a half-pixel rounding offset but still returns a float. With 60dp at density 3 this
        // gives 180.5, and Math.round then makes 181.
        return (dp * density) + 0.5f;
    }
}
