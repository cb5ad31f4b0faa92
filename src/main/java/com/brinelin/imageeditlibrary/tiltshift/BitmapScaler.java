/*
 * Scales a bitmap to a target width and height through a Matrix and returns the resized bitmap.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.graphics.Bitmap;
import android.graphics.Matrix;

//用于缩放Bitmap
public final class BitmapScaler {

    //按目标宽高缩放Bitmap,宽高不大于0时按1处理
    public static Bitmap scaleBitmap(Bitmap bitmap, int scaleFrameX, int scaleFrameY) {
        // A size of zero or below becomes 1, so both scale factors stay positive.
        if (scaleFrameX <= 0)
            scaleFrameX = 1;

        if (scaleFrameY <= 0)
            scaleFrameY = 1;

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Each factor is the target size over the source size. For example, 400x300 scaled to
        // 200x150 gives 0.5 and 0.5. The float cast keeps 200/400 from truncating to 0.
        matrix.postScale((float) scaleFrameX / bitmapWidth, (float) scaleFrameY / bitmapHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }
}
