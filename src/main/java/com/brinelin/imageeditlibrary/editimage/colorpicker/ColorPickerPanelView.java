/*
 * Custom view showing one colour as a filled rectangle inside a one-pixel border, with a
 * checkerboard behind it so translucent colours show the pattern through. onSizeChanged builds the
 * border and colour rectangles from the padding and sizes an AlphaPatternDrawable to the colour
 * area. onDraw paints the border, the checkerboard and then the colour, in that order, so the
 * colour sits on top. setColor and setBorderColor store the value and invalidate the view so it is
 * redrawn.
 */
package com.brinelin.imageeditlibrary.editimage.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拾色器面板视图
 */
public class ColorPickerPanelView extends View {

    /**
     * 外围的矩形
     */
    private RectF borderRect;
    /**
     * 内部的矩形
     */
    private RectF colorRect;
    /**
     * Alpha网格
     */
    private AlphaPatternDrawable alphaPattern;

    /**
     * 画笔
     */
    private Paint borderPaint = new Paint();
    private Paint colorPaint = new Paint();

    /**
     * 密度倍数
     */
    private float density = 1f;
    /**
     * 边框颜色
     */
    private int borderColor = 0xff6e6e6e;
    /**
     * 颜色
     */
    private int color = 0xff000000;

    public ColorPickerPanelView(Context context) {
        this(context, null);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Screen density converts the 5 dp checker cell to pixels in onSizeChanged.
        density = getContext().getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The border colour fills the whole border rectangle; the inner layers later cover
        // everything except the one-pixel ring.
        borderPaint.setColor(borderColor);
        canvas.drawRect(borderRect, borderPaint);

        if (alphaPattern != null) {
            alphaPattern.draw(canvas);
        }

        colorPaint.setColor(color);
        canvas.drawRect(colorRect, colorPaint);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the size offered by the parent whatever the spec mode, so with
        // wrap_content it fills all the space it is given.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * 尺寸变化
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        borderRect = new RectF();

        borderRect.left = getPaddingLeft();
        borderRect.right = w - getPaddingRight();
        borderRect.top = getPaddingTop();
        borderRect.bottom = h - getPaddingBottom();

        // The inset is 1 px on each side so a ring of border colour stays visible: 40 by 20 with
        // no padding gives a colour area from 1 to 39 and from 1 to 19.
        colorRect = new RectF(borderRect.left + 1, borderRect.top + 1,
                borderRect.right - 1, borderRect.bottom - 1);

        // The cell is 5 dp, e.g. 10 px at density 2; the pattern is rebuilt on every size change,
        // and its bounds are rounded to whole pixels.
        alphaPattern = new AlphaPatternDrawable((int) (5 * density));
        alphaPattern.setBounds(Math.round(colorRect.left), Math.round(colorRect.top),
                Math.round(colorRect.right), Math.round(colorRect.bottom));
    }

    /**
     * 设置颜色
     *
     * @param color 颜色值
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * 获取颜色值
     *
     * @return 当前的颜色
     */
    public int getColor() {
        return color;
    }

    /**
     * 设置边框颜色
     *
     * @param color 边框颜色值
     */
    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /**
     * 获取边框颜色值
     *
     * @return 当前的颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

}
