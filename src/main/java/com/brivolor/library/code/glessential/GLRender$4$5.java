package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Queued onto the GL thread when filtering is skipped; hands the bytes, bitmap and temp file to
 * processPhoto.
 */
class GLRender$4$5 implements Runnable {

    final GLRender$4 owner;
    final byte[] data;
    final Bitmap bitmap;
    final File tempFile;

    GLRender$4$5(GLRender$4 outer, byte[] data, Bitmap bitmap, File tempFile) {
        this.owner = outer;
        this.data = data;
        this.bitmap = bitmap;
        this.tempFile = tempFile;
    }

    @Override
    public final void run() {
        this.owner.glRender.processPhoto(this.data, this.bitmap, this.tempFile);
    }
}
