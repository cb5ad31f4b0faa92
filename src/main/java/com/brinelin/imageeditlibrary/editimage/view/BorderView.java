/*
 * Draws a framed picture. Inside the frame rectangle it paints a backdrop, either fillColor or
 * fillBitmap anchored at the frame's top-left. It then draws borderBitmap stretched into an inner
 * rectangle, inset by borderSize and rounded by radius, so the band and corners between them show
 * the backdrop as a border. Callers set the frame fields and frameRect, call setSize to derive the
 * inner edges, and set borderBitmap before the view draws. getCompoundBitmap repeats the drawing
 * offscreen and crops to the frame, and recycleBitmaps frees both bitmaps.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class BorderView extends View {
    public float borderSize = 0;//扣取转化的图片的边框  边框为0
    public Bitmap borderBitmap;//转换后的底图
    public int viewWidth;//画布的宽度
    public int viewHeight;//画布的高度
    public float frameLeft;//交互区域左边
    public float frameTop;//交互区域顶部
    public float frameRight;//交互区域右边
    public float frameBottom;//交互区域底部
    public float innerLeft;//边框图片扣去边框后的左边
    public float innerTop;//边框图片扣去边框后的顶部
    public float innerRight;//边框图片扣去边框后的右边
    public float innerBottom;//边框图片扣去边框后的底部
    public RectF frameRect;//画框区域
    /**
     * Corner radius of the inner rounded rectangle; 0 gives square corners.
     */
    private float radius = 0;

    private Context context;
    private float scale = 1;//缩放倍数
    private Paint paint;
    private Bitmap fillBitmap;//自定义填充的图片
    private int bitmapWidth;//原图的宽度
    private int bitmapHeight;//原图的高度
    private boolean isFillColor;//是否是填充颜色的方式
    private int fillColor;//填充的颜色

    /**
     * Scales up uniformly when the bitmap is narrower than the frame, or else shorter than it, by
     * the larger of the two ratios so both sides cover the frame. Example: 300x600 in a 600x400
     * frame gives scale 2 and 600x1200; 300x100 gives scale 4 and 1200x400. It is drawn from the
     * frame's top-left, so the clip trims any overflow on the right and bottom.
     */
    public void setFillBitmap(Bitmap bitmap) {
        this.bitmapWidth = bitmap.getWidth();//原图宽度
        this.bitmapHeight = bitmap.getHeight();//原图高度
        if (this.bitmapWidth < this.frameRect.width()) {
            scale = Math.max(this.frameRect.width() / this.bitmapWidth, this.frameRect.height() / this.bitmapHeight);
            this.fillBitmap = Bitmap.createScaledBitmap(bitmap, (int) (this.bitmapWidth * scale), (int) (this.bitmapHeight * scale), true);
        } else if (this.bitmapHeight < this.frameRect.height()) {
            // Width already covers the frame, so only the height is stretched, e.g. 800x200 in a
            // 600x400 frame gives scale 2 and 1600x400.
            scale = this.frameRect.height() / this.bitmapHeight;
            this.fillBitmap = Bitmap.createScaledBitmap(bitmap, (int) (this.bitmapWidth * scale), (int) (this.bitmapHeight * scale), true);
        } else {
            // The caller's bitmap object itself is kept, not copied, so recycleBitmaps will
            // recycle that same object.
            this.fillBitmap = bitmap;
        }
        invalidate();
    }

    //设置填充颜色
    public void setFillColor(int color) {
        this.fillColor = color;
        invalidate();
    }

    /**
     * Chooses colour or bitmap backdrop without invalidating, so the change shows on the next
     * redraw.
     */
    public void setIsFillColor(boolean isFillColor) {
        this.isFillColor = isFillColor;
    }

    //设置圆角角度
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    //绑定边框尺寸
    public void setSize(float size) {
        this.borderSize = size;//设置遮罩层透明区域的宽度
        // The inner edges come from the frame edges as they are now, so setSize must run again
        // after the frame changes; e.g. frame 0,0,600,400 with size 20 gives 20,20,580,380.
        this.innerLeft = this.frameLeft + size;
        this.innerTop = this.frameTop + size;
        this.innerRight = this.frameRight - size;
        this.innerBottom = this.frameBottom - size;
        invalidate();
    }

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {// 随时等待画图
        super.onDraw(canvas);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 切掉非画框区域
        canvas.clipRect(Math.round(frameLeft), Math.round(frameTop), Math.round(frameRight), Math.round(frameBottom));
        // The backdrop is painted before save, across the whole clipped frame; borderBitmap then
        // covers all of it except the band and the rounded corners.
        if (isFillColor) {
            canvas.drawColor(fillColor);
        } else {
            if (fillBitmap != null) {
                canvas.drawBitmap(fillBitmap, frameLeft, frameTop, paint);
            }
        }
        // 画布新建一图层
        canvas.save();
        Path path = new Path();
        // 扣去边框以后的圆角区域
        RectF rectf = new RectF(innerLeft, innerTop, innerRight, innerBottom);
        path.addRoundRect(rectf, radius, radius, Path.Direction.CCW);

        // 按圆角区域裁剪画布
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        //绘制边框转化后的图像
        canvas.drawBitmap(borderBitmap, null, new Rect(Math.round(innerLeft), Math.round(innerTop), Math.round(innerRight), Math.round(innerBottom)), paint);
        // 恢复画布
        canvas.restore();
    }

    /**
     * Repeats onDraw into a view-sized ARGB_4444 bitmap, then crops it to frameRect's size at the
     * rounded frame corner. If the crop would pass the bitmap's right or bottom edge, the
     * uncropped bitmap is returned. Nothing is caught here, so allocation failures reach the
     * caller.
     */
    public Bitmap getCompoundBitmap() {
        Bitmap canvasBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(canvasBitmap);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 切掉非画框区域
        canvas.clipRect(Math.round(frameLeft), Math.round(frameTop), Math.round(frameRight), Math.round(frameBottom));
        if (isFillColor) {
            canvas.drawColor(fillColor);
        } else {
            if (fillBitmap != null) {
                canvas.drawBitmap(fillBitmap, frameLeft, frameTop, paint);
            }
        }
        // 画布新建一图层
        canvas.save();
        Path path = new Path();
        // 扣去边框以后的圆角区域
        RectF rectf = new RectF(innerLeft, innerTop, innerRight, innerBottom);
        path.addRoundRect(rectf, radius, radius, Path.Direction.CCW);

        // 按圆角区域裁剪画布
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(path);
        } else {
            canvas.clipPath(path, Region.Op.REPLACE);
        }
        //绘制边框转化后的图像
        canvas.drawBitmap(borderBitmap, null, new Rect(Math.round(innerLeft), Math.round(innerTop), Math.round(innerRight), Math.round(innerBottom)), paint);
        // 恢复画布
        canvas.restore();

        if (frameLeft + frameRect.width() > canvasBitmap.getWidth() || frameTop + frameRect.height() > canvasBitmap.getHeight()) {
            return canvasBitmap;
        }

        return Bitmap.createBitmap(canvasBitmap, Math.round(frameLeft), Math.round(frameTop), Math.round(frameRect.width()), Math.round(frameRect.height()));
    }


    /**
     * Recycles both bitmaps and nulls the fields, so borderBitmap must be set again before the
     * view next draws. Any exception is ignored.
     */
    public final void recycleBitmaps() {
        try {
            if (borderBitmap != null && !borderBitmap.isRecycled()) {
                // 回收边框图片，并置空以防继续使用已回收的图片
                borderBitmap.recycle();
                borderBitmap = null;
            }

            if (fillBitmap != null && !fillBitmap.isRecycled()) {
                // 回收填充图片，并置空以防继续使用已回收的图片
                fillBitmap.recycle();
                fillBitmap = null;
            }
        } catch (Exception ignored) {
        }
    }
}
