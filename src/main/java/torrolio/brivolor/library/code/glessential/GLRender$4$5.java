/*
 * Runnable queued onto the GL view's thread so that renderPicture runs there with the captured
 * bytes, the processed bitmap (null if no step made one) and the temp file.
 */
package torrolio.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

class GLRender$4$5 implements Runnable {

    final byte[] data;

    final Bitmap bitmap;

    final File tempFile;

    final GLRender$4 listener;

    GLRender$4$5(GLRender$4 listener, byte[] data, Bitmap bitmap, File tempFile) {
        this.listener = listener;
        this.data = data;
        this.bitmap = bitmap;
        this.tempFile = tempFile;
    }

    @Override
    public final void run() {
        this.listener.render.renderPicture(this.data, this.bitmap, this.tempFile);
    }
}
