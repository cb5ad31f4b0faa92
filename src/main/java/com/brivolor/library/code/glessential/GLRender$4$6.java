package com.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Queued onto the GL thread from the mirror path. There tempFile is always null.
 */
class GLRender$4$6 implements Runnable {

    final GLRender$4 owner;
    final byte[] data;
    final Bitmap bitmap;
    final File tempFile;

    GLRender$4$6(GLRender$4 outer, byte[] data, Bitmap bitmap, File tempFile) {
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
