/*
 * Draws the srcRect part of bitmap scaled into dstRect, tinted through an optional
 * ColorMatrixColorFilter. Callers assign bitmap, srcRect and dstRect directly and invalidate
 * themselves, while setColorMatrixColorFilter requests the redraw on its own.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorMatrixImageView extends View {
    public Bitmap bitmap;//要绘制的图片
    public RectF dstRect;//要绘制的图片显示的区域
    public Rect srcRect;//要绘制的图片的取样区域

    private Paint paint;
    public ColorMatrixColorFilter colorFilter;

    public ColorMatrixImageView(Context context) {
        super(context);
        initViews();
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorMatrixImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Both rectangles start empty, so nothing shows until the caller fills them in.
     */
    private void initViews() {
        srcRect = new Rect();
        dstRect = new RectF();
        paint = new Paint();
        paint.setDither(true);
    }

    public void setColorMatrixColorFilter(ColorMatrixColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The view's own drawing runs first, so the bitmap lands on top of its background.
        super.draw(canvas);
        if (bitmap == null)
            return;

        canvas.save();

        if (null != colorFilter) {
            paint.setColorFilter(colorFilter);
            // A recycled bitmap is skipped rather than drawn.
            if (bitmap != null && !bitmap.isRecycled())
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);//将颜色矩阵处理后的bitmap画在画布上
        } else {
            // The paint is reused, so without this it would keep the filter from an earlier pass.
            paint.setColorFilter(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, srcRect, dstRect, paint);//显示原生Bitmap
            }
        }

        canvas.restore();
    }
}
