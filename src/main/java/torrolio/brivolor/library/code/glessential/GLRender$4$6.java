/*
 * Runnable queued onto the GL view's thread to call renderPicture with the captured bytes and a
 * bitmap that may be null; the picture listener passes a null temp file on this path.
 */
package torrolio.brivolor.library.code.glessential;

import android.graphics.Bitmap;

import java.io.File;

class GLRender$4$6 implements Runnable {

    final byte[] data;

    final Bitmap bitmap;

    final File tempFile;

    final GLRender$4 listener;

    GLRender$4$6(GLRender$4 listener, byte[] data, Bitmap bitmap, File tempFile) {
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
