/*
 * Makes a mutable ARGB_8888 copy of the first passed bitmap on a background thread and hands it to
 * the subclass through onFrameReady on the UI thread. The caller sets matrix before execute. If
 * the bitmap or matrix is null, or the copy fails, the callback receives null. doInBackground also
 * builds the inverse of matrix through Matrix3 and returns the copied bitmap.
 */
package com.brinelin.imageeditlibrary.editimage.task;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.brinelin.imageeditlibrary.editimage.util.Matrix3;

public abstract class FrameTask extends AsyncTask<Bitmap, Void, Bitmap> {
    /**
     * Read once in doInBackground; a null value makes the task deliver null.
     */
    public Matrix matrix;

    public abstract void onFrameReady(Bitmap bitmap);

    public FrameTask() {
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Bitmap doInBackground(Bitmap... params) {
        Matrix touchMatrix = this.matrix;
        Bitmap bitmap = params[0];
        if (bitmap != null && touchMatrix != null) {
            // copy with isMutable true yields a drawable bitmap, and returns null when the copy
            // cannot be made, which the next check handles.
            Bitmap workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (workingBitmap != null) {
                Bitmap mutableBitmap = Bitmap.createBitmap(workingBitmap);
                Canvas canvas = new Canvas(mutableBitmap);
                float[] matrixValues = new float[9];
                touchMatrix.getValues(matrixValues);
                Matrix3 cacheMatrix = new Matrix3(matrixValues);
                cacheMatrix = cacheMatrix.inverse();

                Matrix inverseMatrix = new Matrix();
                inverseMatrix.setValues(cacheMatrix.toArray());
                return mutableBitmap;
            }
        }
        return null;
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onCancelled(Bitmap result) {
        super.onCancelled(result);
    }

    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground, so onFrameReady may touch views; its
        // argument can be null.
        this.onFrameReady(result);
    }
}
