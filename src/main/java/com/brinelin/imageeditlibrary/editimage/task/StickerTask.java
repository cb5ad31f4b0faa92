/*
 * Base task that copies a background bitmap off the UI thread and lets a subclass draw onto the
 * copy. doInBackground makes a mutable ARGB_8888 copy, inverts the touch matrix with Matrix3 and
 * passes the canvas and that inverse to drawContent. onPostExecute then hands the result to
 * onResult on the UI thread. A null or recycled input, or running out of memory, yields a null
 * result.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brinelin.imageeditlibrary.editimage.util.Matrix3;

public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {
    public Matrix matrix;

    public abstract void onResult(Bitmap result);

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        onResult(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Bitmap doInBackground(Bitmap... params) {
        //底层bitmap
        Bitmap bitmap = params[0];
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap result = null;
        try {
            Bitmap workBitmap = Bitmap.createBitmap(params[0]);
            // The mutable copy is what lets a Canvas draw onto result without changing the
            // caller's bitmap.
            result = workBitmap.copy(Bitmap.Config.ARGB_8888, true);
            workBitmap = null;

            Canvas canvas = new Canvas(result);

            float[] matrixValues = new float[9];
            Matrix touchMatrix = this.matrix;
            if (touchMatrix != null) {
                touchMatrix.getValues(matrixValues);
            }
            Matrix3 cacheMatrix = new Matrix3(matrixValues);
            // The inverse maps view coordinates back to bitmap coordinates; e.g. a touch scale of
            // 2 with offset 10 becomes scale 0.5 with offset -5.
            cacheMatrix = cacheMatrix.inverse();

            Matrix inverseMatrix = new Matrix();
            inverseMatrix.setValues(cacheMatrix.toArray());

            drawContent(canvas, inverseMatrix);
        } catch (OutOfMemoryError e) {
            result = null;
        }
        return result;

    }

    /**
     * Draws the content onto the canvas of the result bitmap.
     *
     * @param canvas canvas of the result bitmap
     * @param m      inverse of the touch matrix
     */
    public abstract void drawContent(Canvas canvas, Matrix m);

    public void onCancelled() {
        super.onCancelled();
    }

    public void onCancelled(Bitmap result) {
        super.onCancelled(result);
    }
}
