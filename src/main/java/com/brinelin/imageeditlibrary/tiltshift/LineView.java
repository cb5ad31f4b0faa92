/*
 * Draws the linear tilt-shift guide onto its own size x size bitmap and shows that bitmap as its
 * image. The guide is two parallel lines a span apart around a center point, rotated by an angle,
 * with a translucent white gradient band drawn over them. Incoming screen positions and spans are
 * divided by scale to map them onto the bitmap. Drawing is clipped to bound, which is moved to the
 * canvas center on the first drawLines call. The bitmap is recycled when the view leaves the
 * window.
 */
package com.brinelin.imageeditlibrary.tiltshift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LineView extends AppCompatImageView {
    private Bitmap bitmap;
    private int size;
    private Canvas canvas;
    private Paint linePaint;
    private Paint gradientPaint;
    private Paint clearPaint;
    private double scale;
    private RectF bound;
    private boolean needsCentering = true;

    public LineView(Context context, int size, double scale) {
        this(context, null);

        this.size = size;
        this.scale = scale;

        // The bitmap is sized to the canvas base (800 from BlurUtil), not to the view's layout
        // size.
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);

        if (canvas == null) {
            canvas = new Canvas(bitmap);
        }

        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        if (linePaint == null) {
            linePaint = new Paint();
            // Alpha is 255 * 70 / 100 = 178, about 70% opaque white, with 3-pixel strokes.
            linePaint.setARGB(255 * 70 / 100, 255, 255, 255);
            linePaint.setStrokeWidth(3);
            linePaint.setAntiAlias(true);
        }

        if (gradientPaint == null) {
            gradientPaint = new Paint();
            gradientPaint.setARGB(255 * 70 / 100, 255, 255, 255);
        }
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the values into a rectangle this view owns, so offsets applied while drawing never
     * reach the caller's RectF. A bound set after the first drawLines is not recentered.
     */
    public void setBound(RectF bound) {
        if (this.bound == null) {
            this.bound = new RectF();
        }
        this.bound.set(bound);
    }


    public RectF getBound() {
        return this.bound;
    }

    public final void drawLines(float posX, float posY, float angle, float span) {

        // This save is matched by the final restore, which undoes the clip so each call starts
        // from the full canvas.
        canvas.save();

        if (bound != null) {
            if (needsCentering) {
                // On the first call only, moves bound to the canvas center. For example, an
                // 800x600 bound at the origin on an 800x800 canvas shifts by (0, 100).
                Rect clipBounds = canvas.getClipBounds();
                bound.offset(clipBounds.centerX() - bound.centerX(), clipBounds.centerY() - bound.centerY());
                needsCentering = false;
            }
            canvas.clipRect(bound);
        }

        //刷新画布背景
        canvas.drawPaint(clearPaint);

        // Converts screen to canvas coordinates. posY 540 at scale 1.35 gives 400 and a span of
        // 202.5 gives 150, so the lines sit at 325 and 475 before clamping.
        float offsetX = (float) (posX / scale);
        float offsetY = (float) (posY / scale);

        float baseSpan = (float) (span / scale);

        float topSpan = offsetY - baseSpan / 2;
        float bottomSpan = offsetY + baseSpan / 2;

        float top = Utils.clamp(topSpan, size);
        float bottom = Utils.clamp(bottomSpan, size);


        //根据坐标位置以及角度绘制两条分界线
        canvas.save();
        canvas.rotate(angle, offsetX, offsetY);
        // The lines run from -size to 2 * size so they still cross the whole canvas after rotating
        // about the center.
        canvas.drawLine(-size, top, size * 2, top, linePaint);
        canvas.drawLine(-size, bottom, size * 2, bottom, linePaint);
        canvas.restore();

        //绘制渐变色
        drawGradient(posX, posY, angle, span);

        canvas.restore();

        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    /**
     * Repeats drawLines' mapping, then paints a rotated white gradient. It is opaque above the top
     * line, fades to clear a quarter span inside (362.5 with the numbers above), stays clear until
     * 437.5, and is opaque again from 475.
     */
    private void drawGradient(float posX, float posY, float angle, float span) {
        float offsetX = (float) (posX / scale);
        float offsetY = (float) (posY / scale);
        float baseSpan = (float) (span / scale);
        float topSpan = offsetY - baseSpan / 2;
        float bottomSpan = offsetY + baseSpan / 2;
        float innerTop = topSpan + baseSpan * (1 / 4f);
        float innerBottom = bottomSpan - baseSpan * (1 / 4f);
        gradientPaint.setShader(new LinearGradient(0, 0, 0, size, new int[]{0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff},
                new float[]{0, Utils.clamp(topSpan, size) / size, Utils.clamp(innerTop, size) / size, Utils.clamp(innerBottom, size) / size, Utils.clamp(bottomSpan, size) / size, 1}, Shader.TileMode.CLAMP));
        gradientPaint.setAntiAlias(true);
        canvas.save();
        canvas.rotate(angle, offsetX, offsetY);
        // The oversized rectangle keeps the whole canvas covered at any angle.
        canvas.drawRect(-size, -size, size * 2, size * 2, gradientPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // The field is nulled after recycling so drawLines skips setImageBitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
        }
    }

}
