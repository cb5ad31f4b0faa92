/*
 * Composes the linear tilt-shift image on its own size x size bitmap and shows that bitmap as its
 * image. drawBlur first draws the chosen bitmap fitted and centered. It then masks the result with
 * a rotated vertical gradient using DST_IN, so the drawn pixels stay outside a band around the
 * center and fade to transparent inside it. Screen positions and spans are divided by scale to
 * reach canvas coordinates. The bitmap is recycled when the view leaves the window.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LinearBlurView extends AppCompatImageView {

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private double scale;

    private int size;

    public LinearBlurView(Context context, int size, double scale) {
        this(context, null);

        this.size = size;
        this.scale = scale;

        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }
        if (paint == null) {
            paint = new Paint();
        }
    }

    public LinearBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public final void drawBlur(int imageType, float posX, float posY, float angle, float span, Bitmap blurredBitmap, Bitmap sourceBitmap) {
        // 先矫正坐标位置
        float offsetX = (float) (posX / scale);
        float offsetY = (float) (posY / scale);

        // 先处理缩放
        float baseSpan = (float) (span / scale);


        if (imageType == 0) {
            drawScaledBitmap(blurredBitmap);
        } else {
            drawScaledBitmap(sourceBitmap);
        }

        float halfSpan = baseSpan / 2;
        float topSpan = offsetY - halfSpan;
        float top = Utils.clamp(topSpan, size);
        float innerTop;
        float innerBottom;
        // With those numbers the band runs from 325 to 475. imageType 0 fades over 3 pixels (328
        // and 472); other types fade over a quarter span (362.5 and 437.5).
        if (imageType == 0) {
            innerTop = Utils.clamp(topSpan + 3, size);
            innerBottom = Utils.clamp(offsetY + halfSpan - 3, size);
        } else {
            float quarterSpan = baseSpan / 4;
            innerTop = Utils.clamp(offsetY - quarterSpan, size);
            innerBottom = Utils.clamp(quarterSpan + offsetY, size);
        }

        // The stops are positions over the canvas height: opaque outside the band and clear inside
        // it.
        paint.setShader(new LinearGradient(0, 0, 0, size, new int[]{0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff},
                new float[]{0, top / size, innerTop / size,
                        innerBottom / size, Utils.clamp(halfSpan + offsetY, size) / size, 1}, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // DST_IN keeps the drawn bitmap only where the gradient is opaque, so the band becomes
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.save();
        canvas.rotate(angle, offsetX, offsetY);
        // The rectangle extends past the canvas so the rotated mask still covers all of it.
        canvas.drawRect(-size, -size, size * 2, size * 2, paint);
        canvas.restore();

        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Fits the longer side to size and centers the result: a 4000x3000 bitmap becomes 800x600
     * drawn at (0, 100). Null or recycled input draws nothing.
     */
    private void drawScaledBitmap(Bitmap scalingBitmap) {
        if (scalingBitmap != null && !scalingBitmap.isRecycled()) {
            int scaledBaseSizeX, scaledBaseSizeY;

            if (scalingBitmap.getWidth() > scalingBitmap.getHeight()) {
                scaledBaseSizeX = size;
                scaledBaseSizeY = scalingBitmap.getHeight() * scaledBaseSizeX / scalingBitmap.getWidth();
            } else {
                scaledBaseSizeX = scalingBitmap.getWidth() * size / scalingBitmap.getHeight();
                scaledBaseSizeY = size;
            }
            Bitmap scaledBitmap = BitmapScaler.scaleBitmap(scalingBitmap, scaledBaseSizeX, scaledBaseSizeY);
            canvas.drawBitmap(scaledBitmap, (size - scaledBaseSizeX) / 2, (size - scaledBaseSizeY) / 2, null);
        }
    }

    /**
     * Returns the live canvas bitmap, which later drawBlur calls overwrite; it is null after the
     * view is detached.
     */
    public Bitmap getLinearShiftBitmap() {
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
        }
    }
}
