package com.veldara.singleselector.util;

import android.content.Context;

public final class DensityUtil {
    public static float dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Returns the exact float; callers round it. With 60dp at density 3 this gives 180, and
        // Math.round keeps 180.
        return dp * density;
    }
}
