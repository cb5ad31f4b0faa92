/*
 * Stores a 3x3 matrix as nine floats in the order android.graphics.Matrix getValues uses, and
 * inverts it on the assumption that it holds only scale and translation.
 */
package com.brinelin.imageeditlibrary.editimage.util;

public final class Matrix3 {
    private float[] values = new float[9];

    public Matrix3() {
    }

    public Matrix3(float[] array) {
        this();
        // Copies array.length entries: fewer than nine leave the rest zero, and more than nine
        // throw.
        for (int i = 0; i < array.length; i++) {
            this.values[i] = array[i];
        }
    }

    /**
     * Returns a fresh array so callers cannot alter the stored values.
     */
    public final float[] toArray() {
        //底层都是用9个元素的float数组存储的
        float[] copy = new float[9];
        System.arraycopy(this.values, 0, copy, 0, 9);
        return copy;
    }

    private Matrix3 copy() {
        return new Matrix3(toArray());
    }

    /**
     * Turns [sx 0 tx; 0 sy ty; 0 0 1] into [1/sx 0 -tx/sx; 0 1/sy -ty/sy; 0 0 1], e.g. sx 2 and tx
     * 10 give 0.5 and -5. Skew and perspective entries are replaced by 0 and 1, so the result is
     * the exact inverse only for scale-translate matrices.
     */
    public final Matrix3 inverse() {
        float[] inverted = copy().toArray();
        float scaleX = inverted[0];
        float scaleY = inverted[4];
        inverted[0] = 1.0f / scaleX;
        inverted[1] = 0.0f;
        inverted[2] = (inverted[2] / scaleX) * -1.0f;
        inverted[3] = 0.0f;
        inverted[4] = 1.0f / scaleY;
        inverted[5] = (inverted[5] / scaleY) * -1.0f;
        inverted[6] = 0.0f;
        inverted[7] = 0.0f;
        inverted[8] = 1.0f;
        return new Matrix3(inverted);
    }
}
