/*
 * Builds a paint of black at alpha 0xB0, which is 176 of 255, for darkening whatever lies beneath
 * it.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.graphics.Color;
import android.graphics.Paint;

public final class PaintUtil {
    public static Paint createShadePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#B0000000"));
        return paint;
    }
}
