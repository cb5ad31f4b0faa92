package com.brinelin.imageeditlibrary.editimage.util;

public final class Matrix3 {
    private float[] values = new float[9];

    public Matrix3() {
    }

    /**
     * Copies up to nine values; a longer array throws.
     */
    public Matrix3(float[] array) {
        this();
        for (int i = 0; i < array.length; i++) {
            this.values[i] = array[i];
        }
    }

    public final float[] toArray() {
        //底层都是用9个元素的float数组存储的
        float[] fArr = new float[9];
        System.arraycopy(this.values, 0, fArr, 0, 9);
        return fArr;
    }

    private Matrix3 copy() {
        return new Matrix3(toArray());
    }

    /**
     * Inverts scale and translation only; skew and perspective entries are replaced by identity
     * values. Scale 2 with translate 100 gives scale 0.5 with translate -50. A zero scale gives
     * infinity.
     */
    public final Matrix3 inverse() {
        float[] fArr = Matrix3.this.copy().toArray();
        float f = fArr[0];
        float f2 = fArr[4];
        fArr[0] = 1.0f / f;
        fArr[1] = 0.0f;
        fArr[2] = (fArr[2] / f) * -1.0f;
        fArr[3] = 0.0f;
        fArr[4] = 1.0f / f2;
        fArr[5] = (fArr[5] / f2) * -1.0f;
        fArr[6] = 0.0f;
        fArr[7] = 0.0f;
        fArr[8] = 1.0f;
        return new Matrix3(fArr);
    }
}
