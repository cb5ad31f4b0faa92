/*
 * RecyclerView that caps fling speed and treats exceptions thrown during touch handling as an
 * unhandled event. When scrollEnabled is false, it stops intercepting touches and reports no
 * vertical scroll range.
 */
package com.veldara.singleselector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    public boolean scrollEnabled;

    public SpeedRecyclerView(Context context) {
        super(context);
        scrollEnabled = true;

    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollEnabled = true;
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollEnabled = true;
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        return super.fling(clampFlingVelocity(velocityX), clampFlingVelocity(velocityY));
    }

    /**
     * Caps the magnitude at 8000 and keeps the sign: 12000 becomes 8000, -9500 becomes -8000, and
     * 0 stays 0.
     */
    private static int clampFlingVelocity(int velocity) {
        return velocity > 0 ? Math.min(velocity, 8000) : Math.max(velocity, -8000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception | OutOfMemoryError e ) {
            return false;
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return scrollEnabled ? super.computeVerticalScrollRange() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When false, touches are never intercepted, so child views keep receiving them.
        return !scrollEnabled ? false : super.onInterceptTouchEvent(event);
    }
}
