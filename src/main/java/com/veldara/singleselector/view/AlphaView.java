/*
 * Draws a tab-style item that cross-fades from a normal look to a selected look as iconAlpha goes
 * from 0 to 1. The constructor reads icons, label and colors from XML attributes and measures the
 * label. onMeasure then lays out the icon area and the label position inside the padding, and
 * onDraw paints both states over each other with complementary alphas. setIconAlpha moves the fade
 * and requests a redraw from any thread.
 */
package com.veldara.singleselector.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.media.photo.pro.selfie.camera.R;

public class AlphaView extends View {

    /**
     * Opaque ARGB defaults for the label, replaced by the attributes read in the constructor.
     */
    private int textColorNormal = 0xff999999;
    private int textColorSelected = 0xff46c01b;

    private Bitmap iconSelected;
    private Bitmap iconNormal;
    private String text;
    private int textSize = 12;
    private int textMargin = 5;
    /**
     * At 0 only the normal state shows and at 1 only the selected state; it starts at 0.
     */
    private float iconAlpha;

    private Paint bitmapPaint = new Paint();
    private Paint textPaint;

    private Rect iconRect = new Rect();
    /**
     * Created only when a label is set. It first holds the measured text size, and onMeasure later
     * moves it to the label's final position.
     */
    private Rect textBounds;
    private Rect bitmapRect = new Rect();
    private Paint.FontMetricsInt fontMetrics;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The 12sp and 5dp defaults become pixels here, before they serve as fallbacks for the
        // attributes.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textMargin, getResources().getDisplayMetrics());

        // Attributes are read by index in this order: normal icon, selected icon, label, text
        // size, normal color, selected color. Icons must be bitmap drawables to pass the casts.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlphaView);
        BitmapDrawable iconNormalDrawable = (BitmapDrawable) array.getDrawable(0);
        if (iconNormalDrawable != null) {
            iconNormal = iconNormalDrawable.getBitmap();
        }
        BitmapDrawable iconSelectedDrawable = (BitmapDrawable) array.getDrawable(1);
        if (iconSelectedDrawable != null) {
            iconSelected = iconSelectedDrawable.getBitmap();
        }
        text = array.getString(2);
        textSize = array.getDimensionPixelSize(3, textSize);
        textColorNormal = array.getColor(4, textColorNormal);
        textColorSelected = array.getColor(5, textColorSelected);
        array.recycle();

        if (text != null) {
            textBounds = new Rect();
            textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            fontMetrics = textPaint.getFontMetricsInt();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A view with no label and fewer than two icons has nothing to draw, so measuring throws.
        if (text == null && (iconNormal == null || iconSelected == null)) {
            throw new IllegalArgumentException("必须设置 tabText 或者 tabIconSelected、tabIconNormal 两个，或者全部设置");
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int width = getMeasuredWidth() - left - right;
        int height = getMeasuredHeight() - top - bottom;

        if (text != null && iconNormal != null) {
            // With both a label and an icon, the icon gets the content height minus the label
            // height and the margin. A content height of 150, a label of 36 and a margin of 15
            // leave an icon area of 99 pixels.
            iconRect.set(left, top, left + width, (height - (textBounds.height() + textMargin)) + top);
            int x = left + (width - textBounds.width()) / 2;
            int y = iconRect.bottom + textMargin;
            // The arguments are evaluated before set runs, so width and height come from the old
            // bounds and the label keeps its size while it moves.
            textBounds.set(x, y, x + textBounds.width(), y + textBounds.height());
        } else if (text == null) {
            // Icons alone fill the whole content area.
            iconRect.set(left, top, width + left, height + top);
        } else if (iconNormal == null) {
            int x = left + (width - textBounds.width()) / 2;
            // A label alone is centered on both axes.
            int y = top + (height - textBounds.height()) / 2;
            textBounds.set(x, y, x + textBounds.width(), y + textBounds.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rounds up, so 0.5 gives ceil(127.5) = 128. The normal state is drawn at 127 and the
        // selected state at 128, and the two always sum to 255.
        int alpha = (int) Math.ceil(iconAlpha * 255);

        if (iconNormal != null && iconSelected != null) {
            // Fit-center: the smaller scale is applied and the spare space on the other axis is
            // split evenly. For a 100 by 50 area and a 50 by 50 bitmap, scaleX 2 exceeds scaleY 1,
            // so dx = (100 - 50) / 2 = 25 and the bitmap fills a centered 50 by 50 square.
            float scaleX = iconRect.width() * 1.0f / iconNormal.getWidth();
            float scaleY = iconRect.height() * 1.0f / iconNormal.getHeight();
            float dx = 0;
            float dy = 0;
            if (scaleX > scaleY) {
                dx = (iconRect.width() - scaleY * iconNormal.getWidth()) / 2;
            } else {
                dy = (iconRect.height() - scaleX * iconNormal.getHeight()) / 2;
            }

            // Adding 0.5 before the int cast rounds to the nearest pixel.
            bitmapRect.set(
                    (int) (iconRect.left + dx + 0.5f),
                    (int) (iconRect.top + dy + 0.5f),
                    (int) (iconRect.right - dx + 0.5f),
                    (int) (iconRect.bottom - dy + 0.5f));
            // Both bitmaps share the rect derived from the normal icon's size.
            canvas.drawBitmap(iconNormal, null, bitmapRect, getDrawPaint(255 - alpha));
            canvas.drawBitmap(iconSelected, null, bitmapRect, getDrawPaint(alpha));
        }
        if (text != null) {
            // setColor replaces the paint's alpha with the color's own, so setAlpha must follow it
            // each time.
            textPaint.setColor(textColorNormal);
            textPaint.setAlpha(255 - alpha);
            // The baseline sits at the label bottom minus half the font's bottom metric, using
            // integer division.
            canvas.drawText(text, textBounds.left, textBounds.bottom - fontMetrics.bottom / 2, textPaint);
            textPaint.setColor(textColorSelected);
            textPaint.setAlpha(alpha);
            canvas.drawText(text, textBounds.left, textBounds.bottom - fontMetrics.bottom / 2, textPaint);
        }
    }

    /**
     * Reuses one Paint; reset clears the previous alpha, and the returned object is valid only
     * until the next call.
     */
    private Paint getDrawPaint(int alpha) {
        bitmapPaint.reset();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(alpha);
        return bitmapPaint;
    }

    public void setIconAlpha(float alpha) {
        if (alpha < 0 || alpha > 1) {
            throw new IllegalArgumentException("透明度必须是 0.0 - 1.0");
        }
        iconAlpha = alpha;
        // invalidate may only be called on the main thread; other threads request the redraw
        // through postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
