/*
 * Geometry helpers that change a rectangle in place. They scale it about its center, move its
 * center around a pivot, or enlarge a child rect relative to a parent.
 */
package com.brinelin.imageeditlibrary.editimage.util;

import android.graphics.Rect;
import android.graphics.RectF;

public final class RectUtil {
    /**
     * A width of 100 scaled by 1.5 grows by 25 on each side; factors below 1 shrink it
     * symmetrically.
     */
    public static void scaleAboutCenter(RectF rectF, float scaleFactor) {
        float width = rectF.width();
        float height = rectF.height();
        float newWidth = width * scaleFactor;
        float widthOffset = (newWidth - width) / 2.0f;
        float heightOffset = ((height * scaleFactor) - height) / 2.0f;
        rectF.left -= widthOffset;
        rectF.top -= heightOffset;
        rectF.right += widthOffset;
        rectF.bottom += heightOffset;
    }

    /**
     * Only the position changes: the center is rotated by angle degrees about the pivot, and the
     * size stays fixed. E.g. center (10,0) turned 90 about (0,0) moves by (-10,10) to (0,10).
     */
    public static void rotateAround(RectF rectF, float rotateX, float rotateY, float angle) {
        float centerX = rectF.centerX();
        float centerY = rectF.centerY();
        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));
        float dx = centerX - rotateX;
        float dy = centerY - rotateY;
        float offsetX = (((dx * cos) + rotateX) - (dy * sin)) - centerX;
        float offsetY = ((dx * sin) + ((cos * dy) + rotateY)) - centerY;
        rectF.offset(offsetX, offsetY);
    }

    /**
     * A null child is ignored, and parent must not be null. For child (0,0,50,20) and a 200x30
     * parent, right becomes 200 and bottom becomes 20+60+10 = 90, since the added height is at
     * least 60.
     */
    public static void adjustSize(Rect child, Rect parent) {
        if (child != null) {
            int left = child.left;
            int top = child.top;
            int right = child.right;
            int bottom = child.bottom;
            int width = child.width();
            if (width <= parent.width()) {
                right = parent.width() + left;
            }
            bottom = bottom + Math.max(parent.height(), 60);
            bottom += 10;
            child.set(left, top, right, bottom);
        }
    }
}
