/*
 * Draws a white and light-grey checkerboard, used as a backdrop that shows transparency.
 * onBoundsChange renders the whole pattern once into a bitmap the size of the new bounds, and draw
 * only copies that bitmap onto the bounds. draw therefore needs bounds with positive width and
 * height to have been set first, since patternBitmap is null until then. Calls to setAlpha and
 * setColorFilter throw UnsupportedOperationException.
 */
package com.brinelin.imageeditlibrary.editimage.colorpicker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 一个有颜色的透明背景图
 */
public final class AlphaPatternDrawable extends Drawable {

    /**
     * 每个块的尺寸
     */
    private int cellSize;
    /**
     * 行数
     */
    private int rowCount;
    /**
     * 列数
     */
    private int columnCount;

    /**
     * 透明背景效果图
     */
    private Bitmap patternBitmap;
    /**
     * 画笔
     */
    private Paint bitmapPaint = new Paint();
    /**
     * 浅色画笔
     */
    private Paint lightPaint = new Paint();
    /**
     * 深色画笔
     */
    private Paint darkPaint = new Paint();

    /**
     * cellSize is in pixels and must be positive, since onBoundsChange divides by it.
     */
    public AlphaPatternDrawable(int cellSize) {
        this.cellSize = cellSize;
        lightPaint.setColor(0xFFFFFFFF);
        darkPaint.setColor(0xFFCBCBCB);
    }

    /**
     * 绘制透明背景效果图
     *
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(patternBitmap, null, getBounds(), bitmapPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        throw new UnsupportedOperationException("Alpha is not supported by this drawwable.");
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException("ColorFilter is not supported by this drawwable.");
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        int height = bounds.height();
        int width = bounds.width();
        // Integer division drops a partial cell, so the loops run with <= to paint one more row
        // and column, which the bitmap edge clips: height 23 with cellSize 5 gives rowCount 4 and
        // rows 0 to 4, the last covering 20 to 25.
        rowCount = height / cellSize;
        columnCount = width / cellSize;

        // Empty bounds keep the previous bitmap, because createBitmap rejects a zero width or
        // height.
        if (getBounds().width() <= 0 || getBounds().height() <= 0) {
            return;
        }

        patternBitmap = Bitmap.createBitmap(getBounds().width(), getBounds().height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(patternBitmap);

        Rect r = new Rect();
        // Each row starts with the opposite colour to the row above, which offsets the squares
        // into a checkerboard.
        boolean verticalStartWhite = true;
        for (int i = 0; i <= rowCount; i++) {

            boolean isWhite = verticalStartWhite;
            for (int j = 0; j <= columnCount; j++) {

                r.top = i * cellSize;
                r.left = j * cellSize;
                r.bottom = r.top + cellSize;
                r.right = r.left + cellSize;

                canvas.drawRect(r, isWhite ? lightPaint : darkPaint);
                isWhite = !isWhite;
            }

            verticalStartWhite = !verticalStartWhite;
        }
    }
}
