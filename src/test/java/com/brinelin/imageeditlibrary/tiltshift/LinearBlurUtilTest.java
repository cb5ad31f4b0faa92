/*
 * Sets LinearBlurUtil's fields directly: 100-wide blur and line views, a red source, a blue
 * blurred bitmap, a centre at (50,50), angle 0 and a span of 40. It then calls updateBlur and
 * reads both the mask bitmap and the line view's bitmap. Type 1 paints outside the band from the
 * source and leaves the band transparent. Type 0 paints from the blurred bitmap instead, into the
 * same mask bitmap.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinearBlurUtilTest {

    /**
     * 100x100 matches the size the two views are built with.
     */
    private static Bitmap filled(int color) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void updateBlurClearsTheBandAndDrawsItsLines() {
        Context context = RuntimeEnvironment.getApplication();
        LinearBlurUtil util = new LinearBlurUtil(context);
        util.blurView = new LinearBlurView(context, 100, 1.0);
        util.lineView = new LineView(context, 100, 1.0);
        util.sourceBitmap = filled(Color.RED);
        util.blurredBitmap = filled(Color.BLUE);
        util.center.set(50, 50);
        util.angle = 0;
        // With angle 0 the band runs across the centre at y=50. Point (50,50) lies inside it, and
        // (50,5) lies 45 pixels away, outside it.
        util.blurSpan = 40;

        util.updateBlur(1);
        Bitmap mask = util.blurView.getLinearShiftBitmap();
        assertEquals(Color.RED, mask.getPixel(50, 5));
        // Alpha 0 inside the band lets the unblurred layer beneath show through.
        assertEquals(0, Color.alpha(mask.getPixel(50, 50)));
        Bitmap lines = ((BitmapDrawable) util.lineView.getDrawable()).getBitmap();
        assertEquals(0, Color.alpha(lines.getPixel(50, 50)));
        // The line bitmap is transparent at the centre but has drawn pixels at (50,5).
        assertTrue(Color.alpha(lines.getPixel(50, 5)) > 0);

        // Type 0 masks the blurred picture instead of the source.
        util.updateBlur(0);
        // The mask read before this call now shows blue, so updateBlur redraws into the same
        // bitmap object rather than replacing it.
        assertEquals(Color.BLUE, mask.getPixel(50, 5));
        assertEquals(0, Color.alpha(mask.getPixel(50, 50)));
    }
}
