/*
 * Draws BorderView once into a 60x40 bitmap after setting its frame, a 5px border size, a 1x1 blue
 * border bitmap and a 30x10 red fill by hand. It then reads one pixel in the outer band, which
 * must show the fill, and one at the centre, which must show the border bitmap.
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
public class BorderViewTest {

    @Test
    public void wideFillNarrowerThanTheFrameCoversItsBottomBand() {
        BorderView view = new BorderView(RuntimeEnvironment.getApplication(), null);
        view.frameRight = 60;
        view.frameBottom = 40;
        view.frameRect = new RectF(0, 0, 60, 40);
        // Sets the width of the band between the frame edge and the picture.
        view.setSize(5);
        view.borderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        view.borderBitmap.eraseColor(Color.BLUE);
        // The fill is 30x10, smaller than the 60x40 frame in both directions, so it must be
        // stretched or placed to reach the frame's lower band.
        Bitmap fill = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        fill.eraseColor(Color.RED);
        view.setFillBitmap(fill);

        Bitmap screen = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(screen));

        // The 5px band around the picture shows the fill, down to the frame's bottom edge.
        assertEquals(Color.RED, screen.getPixel(2, 37));
        // (30,20) is the frame's centre, inside the 5px band, where the blue border bitmap is
        // drawn.
        assertEquals(Color.BLUE, screen.getPixel(30, 20));
    }
}
