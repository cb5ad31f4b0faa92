/*
 * ViewPager that can be frozen: while canScroll is false, every scrollTo call on it is ignored, so
 * the visible page stays put.
 */
package com.veldara.singleselector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean canScroll = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsCanScroll(boolean isCanScroll) {
        canScroll = isCanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }
}
