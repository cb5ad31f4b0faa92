/*
 * Renders BackgroundView into off-screen bitmaps and reads the pixels back. The first test sets
 * the display rect, clip bounds and a 200x200 red source by hand, calls resizeBitmap, and turns on
 * a blue fill. It draws twice and checks the picture stays centred with the fill around it. The
 * second test checks that setFillBitmap crops a wide photo to the display box's aspect.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundViewTest {

    @Test
    public void redrawsKeepThePictureCentredOnTheFill() {
        BackgroundView view = new BackgroundView(RuntimeEnvironment.getApplication(), null);
        view.displayRect = new RectF(0, 0, 100, 100);
        view.clipRight = 100;
        view.clipBottom = 100;
        view.sourceBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.sourceBitmap.eraseColor(Color.RED);
        // Scales the source for the 100x100 display before any draw.
        view.resizeBitmap();
        view.setIsFillColor(true);
        view.setFillColor(Color.BLUE);

        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(screen));
        // The second draw is the case under test: state left by the first draw must not shift the
        // picture.
        view.onDraw(new Canvas(screen));

        // The 87x87 picture sits at 7..94 on the 100x100 canvas; the fill shows around it.
        assertEquals(Color.RED, screen.getPixel(8, 8));
        assertEquals(Color.RED, screen.getPixel(91, 91));
        // Pixel (2,2) lies in the margin left of 7, so it must show the fill colour.
        assertEquals(Color.BLUE, screen.getPixel(2, 2));
    }

    @Test
    public void wideFillPhotoIsCutAtItsSidesToTheBoxShape() {
        BackgroundView view = new BackgroundView(RuntimeEnvironment.getApplication(), null);
        view.displayRect = new RectF(0, 0, 80, 60);
        // A 16:9 photo in a 4:3 box keeps its full height and gives up its sides.
        view.setFillBitmap(Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
        // The box is 80x60 (4:3). Keeping the photo's height of 90 gives a width of 90 * 4 / 3 =
        // 120, so 40 of the 160 columns are cut off.
        assertEquals(120, view.fillBitmap.getWidth());
        assertEquals(90, view.fillBitmap.getHeight());
    }
}
