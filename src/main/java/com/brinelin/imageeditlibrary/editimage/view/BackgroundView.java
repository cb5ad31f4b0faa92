/*
 * Shows an editable photo over a backdrop inside a crop frame, and can export the result as one
 * bitmap. The backdrop is either fillColor or fillBitmap, a centre slice of a picture stretched
 * into displayRect. The photo is sourceBitmap, shrunk by resizeBitmap to just under displayRect
 * and placed by drawMatrix. onDraw centres the photo until the first touch; after that,
 * onTouchEvent drags, pinch-scales and rotates it by rewriting drawMatrix. getCompoundBitmap
 * repeats the onDraw steps offscreen and crops to the frame, so displayRect, the clip edges and
 * sourceBitmap must be set first.
 */
package com.brinelin.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BackgroundView extends AppCompatImageView {
    private Context context;//上下文

    public Bitmap sourceBitmap = null;//图片资源
    public RectF displayRect;//显示图片的区域
    private Paint paint;

    /**
     * Size of sourceBitmap as set by resizeBitmap; onDraw uses it to centre the photo.
     */
    public int scaledWidth;//编辑图片宽度
    public int scaledHeight;//编辑图片高度
    /**
     * Edges in view pixels of the only area onDraw and getCompoundBitmap paint; getCompoundBitmap
     * also takes clipLeft and clipTop as the corner of its crop.
     */
    public float clipLeft, clipTop, clipRight, clipBottom;//图片裁剪位置
    private String fillBitmapType;

    public Bitmap fillBitmap;//对称填充的图片
    private boolean isFillColor;//是否选择填充的颜色
    private int fillColor;//填充的颜色

    private int bitmapWidth;//拉伸图片后宽度
    private int bitmapHeight;//拉伸图片后高度

    int screenWidth;//手机屏幕的宽度
    int screenHeight;//手机屏幕的高度

    public void setFillBitmapType(String type) {
        this.fillBitmapType = type;
    }

    //构造
    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = mDisplayMetrics.widthPixels;
        this.screenHeight = mDisplayMetrics.heightPixels;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        //构造图片编辑矩阵
        drawMatrix = new Matrix();
    }

    /**
     * Cuts the centre slice of the bitmap whose aspect ratio matches displayRect. displayRect must
     * already be set. Example: a 1000x800 bitmap in a 500x250 box gives a factor of 2, so the
     * slice is 1000x500 starting at y=150. A bitmap wider, relative to its height, than the box
     * keeps its full height instead and gives up the sides, so the slice stays inside it.
     */
    public void setFillBitmap(Bitmap bitmap) {
        bitmapWidth = bitmap.getWidth();//原图宽
        bitmapHeight = bitmap.getHeight();//原图高
        //获取显示区域的宽和高
        int dw = (int) displayRect.width();//显示区域宽度
        int dh = (int) displayRect.height();//显示区域高度
        // Cross-multiplying in long compares the two aspect ratios without a division or int
        // overflow, e.g. 1000x800 against 500x250 tests 250000 <= 400000.
        if ((long) bitmapWidth * dh <= (long) bitmapHeight * dw) {// bitmap relatively no wider than the box
            //填补后的图片宽度等于原图宽度,拉伸倍数即等于原图宽度/显示区域的宽
            float stretchX = (float) bitmapWidth / dw;//拉伸倍数
            //填补后的图片高度等于显示区域的高度*拉伸倍数
            int stretchY = (int) (dh * stretchX);
            fillBitmap = Bitmap.createBitmap(bitmap, 0, (bitmapHeight - stretchY) / 2, bitmapWidth, stretchY);
        } else {// bitmap relatively wider: the same, axes swapped
            float stretchY = (float) bitmapHeight / dh;
            int stretchX = (int) (dw * stretchY);
            fillBitmap = Bitmap.createBitmap(bitmap, (bitmapWidth - stretchX) / 2, 0, stretchX, bitmapHeight);
        }
    }

    /**
     * Becomes true on the first touch event and stays true, since it is only reset inside blocks
     * that run while it is false. From then on onDraw stops re-centring, and resizeBitmap and
     * setFillColor stop resetting drawMatrix, so the user's placement is kept.
     */
    private boolean isTouched = false;

    /**
     * Replaces sourceBitmap with a copy scaled to displayRect less 13dp on each side, following
     * the frame's aspect ratio rather than the photo's. For example, at density 2, 13dp is 26px,
     * so a 600x400 frame gives 574x374. Any exception, such as a null displayRect or a frame no
     * larger than 13dp, is swallowed and leaves the old size.
     */
    public final void resizeBitmap() {
        try {
            if (!isTouched) {
                drawMatrix.reset();
                isTouched = false;
            }
            int px13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
            // 按照画框的宽、高将大图压缩到画框的大小
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, Math.round(displayRect.width()) - px13, Math.round(displayRect.height()) - px13, true);
            // 将编辑的图片大小更改为画框大小
            scaledWidth = sourceBitmap.getWidth();
            scaledHeight = sourceBitmap.getHeight();
            invalidate();// 通知系统重绘
        } catch (Exception e) {
        }
    }

    /**
     * Clears the placement only while the photo is untouched; the colour shows only while
     * setIsFillColor(true) is in effect.
     */
    public void setFillColor(int color) {
        if (!isTouched) {
            drawMatrix.reset();
            isTouched = false;
        }
        this.fillColor = color;
        invalidate();
    }

    /**
     * Chooses between fillColor and fillBitmap for the backdrop without requesting a redraw, so
     * the change appears on the next invalidate.
     */
    public void setIsFillColor(boolean isFillColor) {
        this.isFillColor = isFillColor;
    }

    //显示的图片区域
    @Override
    protected void onDraw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();//获取画布宽度
        int canvasHeight = canvas.getHeight();//获取画布高度

        if (!isTouched) {
            // Centres with integer halves, e.g. a 1080-wide canvas and 574-wide photo give an x
            // offset of 540 - 287 = 253.
            drawMatrix.setTranslate(canvasWidth / 2 - scaledWidth / 2, canvasHeight / 2 - scaledHeight / 2);
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // 将非画框区域切掉
        canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight, (int) clipBottom);
        // 画布保存一个图层
        canvas.save();
        //填充图片或者颜色
        if (isFillColor) {
            canvas.drawColor(fillColor);
        } else {
            if (fillBitmap != null) {
                // setFillBitmap gave the slice displayRect's aspect ratio up to rounding, so
                // stretching it here barely distorts it.
                canvas.drawBitmap(fillBitmap, null, displayRect, paint);
            }
        }
        // 开始在此图层画图，画上大图，大小和画框的一样，不会造成多余的透明
        canvas.drawBitmap(sourceBitmap, drawMatrix, paint);
        canvas.restore();
    }

    Matrix drawMatrix;
    Matrix tempMatrix = new Matrix();

    int touchMode = 0; // 0初始状态 1单指触屏 2多指缩放
    float touchStartX = 0; // 触屏点 x
    float touchStartY = 0; // 触屏点 y
    PointF startPoint = new PointF();
    PointF pivot = new PointF();

    /**
     * Copy of drawMatrix taken when a gesture starts; each move rebuilds from it, so offsets and
     * scales are measured from touch-down instead of piling up per event.
     */
    Matrix savedMatrix = new Matrix();
    float oldDistance = 1;
    float oldDegree = 0;

    boolean isMoved = false;//是否拖拽了图片

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isTouched = true;

        // Masking drops the pointer index bits so the pointer actions match whichever finger
        // caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: // 单指按下
                touchMode = 1;
                // 获取触屏点的坐标 x 坐标和 y 坐标
                touchStartX = event.getX();
                touchStartY = event.getY();
                savedMatrix.set(drawMatrix);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:// 双指按下
                touchMode = 2;
                // 获取两指之间原始距离
                oldDistance = spacing(event);
                oldDegree = degree(event);
                savedMatrix.set(drawMatrix);
                // 获取两指的中间点
                pivot.set((event.getX(0) + event.getX(1)) / 2,
                        (event.getY(0) + event.getY(1)) / 2);
                break;

            case MotionEvent.ACTION_UP:// 单指离开
            // Lifting any finger ends the gesture, so with one of two fingers still down, moves
            // are ignored until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:// 双指放开
                touchMode = 0;
                break;

            case MotionEvent.ACTION_MOVE: // 触屏移动
                if (touchMode == 2) {
                    tempMatrix.set(savedMatrix);
                    // 双指
                    float newDegree = degree(event) - oldDegree;
                    // For example, fingers 100px apart at the start and 150px now scale by 1.5
                    // around the midpoint.
                    float scale = spacing(event) / oldDistance;
                    tempMatrix.postScale(scale, scale, pivot.x, pivot.y);
                    tempMatrix.postRotate(newDegree, pivot.x, pivot.y);

                    isMoved = false;
                    drawMatrix.set(tempMatrix);
                    invalidate();
                } else if (touchMode == 1) {// 单指
                    tempMatrix.set(savedMatrix);
                    // 获取触屏点的坐标 x 坐标和 y 坐标
                    float x = event.getX();
                    float y = event.getY();

                    // 获取触屏点从按下到结束的距离
                    float dX = x - touchStartX;
                    float dY = y - touchStartY;
                    tempMatrix.postTranslate(dX, dY);

                    isMoved = false;
                    // 设置位移后的坐标
                    drawMatrix.set(tempMatrix);

                    invalidate();
                }
                break;
        }

        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }


    //两个手指之间的距离
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    //两个手指连线的角度
    private static float degree(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle in degrees, -180 to 180, of the line from pointer 1 to pointer 0.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Draws backdrop and photo as onDraw does, but into a view-sized ARGB_4444 bitmap, using
     * drawMatrix as the last draw or gesture left it. It then cuts out the displayRect-sized area
     * at (clipLeft, clipTop). If that cut would pass the right or bottom edge, the uncut bitmap is
     * returned. Any exception or OutOfMemoryError returns sourceBitmap instead.
     */
    public Bitmap getCompoundBitmap() {
        Bitmap canvasBitmap = null;
        Bitmap newBitmap = null;
        try {
            canvasBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(canvasBitmap);

            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // 将非画框区域切掉
            canvas.clipRect((int) clipLeft, (int) clipTop, (int) clipRight, (int) clipBottom);
            // 画布保存一个图层
            canvas.save();
            //填充图片或者颜色
            if (isFillColor) {
                canvas.drawColor(fillColor);
            } else {
                if (fillBitmap != null) {
                    canvas.drawBitmap(fillBitmap, null, displayRect, paint);
                }
            }
            // 开始在此图层画图，画上大图，大小和画框的一样，不会造成多余的透明
            canvas.drawBitmap(sourceBitmap, drawMatrix, paint);
            canvas.restore();

            if (clipLeft + displayRect.width() > canvasBitmap.getWidth() || clipTop + displayRect.height() > canvasBitmap.getHeight()) {
                return canvasBitmap;
            }

            newBitmap = Bitmap.createBitmap(canvasBitmap, (int) clipLeft, (int) clipTop, (int) displayRect.width(), (int) displayRect.height());
        } catch (Exception ex) {
            return sourceBitmap;
        } catch (OutOfMemoryError e) {
            return sourceBitmap;
        }
        return newBitmap;
    }
}
