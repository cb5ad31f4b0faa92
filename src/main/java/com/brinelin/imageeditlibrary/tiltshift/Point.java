/*
 * Mutable pair of float coordinates; set assigns both at once.
 */
package com.brinelin.imageeditlibrary.tiltshift;

public final class Point {
    public float posX;

    public float posY;

    public final void set(float x, float y) {
        posX = x;
        posY = y;
    }
}
