/*
 * Renders the camera activity's overlay view into offscreen bitmaps and counts pixels with
 * non-zero alpha. This checks that grid lines appear only with the grid preference and sit at the
 * preview's thirds, and that timer and countdown digits are drawn whole. Preferences are changed
 * after launch and the next draw reflects them, so the overlay reads them when it draws.
 */
package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.preference.PreferenceManager;

import com.brinelin.imageeditlibrary.editimage.util.DensityUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasViewTest {

    @Test
    public void overlayCoversThePreviewAndDrawsTheGridAtItsThirdsOnlyWhenTheGridPreferenceIsOn() {
        // A default CameraInfo has facing 0, a back camera, so the activity has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        CameraMainSelfie15Activity activity = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        // No grid preference is stored yet, so the first vertical third line must be fully
        // transparent.
        assertEquals(0, gridAlpha(activity.canvasView));

        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_grid", "preference_grid_3x3").commit();
        assertTrue(gridAlpha(activity.canvasView) > 0);

        // The overlay covers the preview, so its horizontal lines sit at the picture's thirds.
        CanvasView overlay = activity.canvasView;
        int previewHeight = activity.glSurfaceView.getHeight();
        // The overlay has the preview's height, so a third of the preview height is also a third
        // of the overlay.
        assertEquals(previewHeight, overlay.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        // Samples x at a sixth of the width, the middle of the first column and clear of vertical
        // lines, on the top horizontal line. For a 1080 by 1440 overlay that is pixel (180, 480).
        assertTrue(Color.alpha(bitmap.getPixel(overlay.getWidth() / 6, previewHeight / 3)) > 0);
    }

    @Test
    public void overlayDrawsTheTimerValueAndTheCountdownWholeNotJustAStripAtTheirBaseline() {
        CameraMainSelfie15Activity activity = Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("preference_timer", "3").commit();
        assertTrue(drawnAboveStrip(activity) > 50);
        // While the countdown runs its digits are drawn instead of the timer value.
        activity.timerEndMillis = System.currentTimeMillis() + 5000;
        assertTrue(drawnAboveStrip(activity) > 50);
    }

    /** Drawn pixels of a 300x600 overlay above the 10 px strip at the timer digits' baseline. */
    private static int drawnAboveStrip(CameraMainSelfie15Activity activity) {
        Bitmap bitmap = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        activity.canvasView.draw(new Canvas(bitmap));
        int baseline = 300 - (int) DensityUtil2.dpToPx(activity, 50);
        int drawnAboveStrip = 0;
        for (int y = 0; y < baseline - 12; y++) {
            for (int x = 100; x < 200; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) > 0) {
                    drawnAboveStrip++;
                }
            }
        }
        return drawnAboveStrip;
    }

    /** Strongest alpha around the first vertical third line of a 300x300 overlay. */
    private static int gridAlpha(CanvasView view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int alpha = 0;
        for (int x = 99; x <= 101; x++) {
            alpha = Math.max(alpha, Color.alpha(bitmap.getPixel(x, 150)));
        }
        return alpha;
    }
}
