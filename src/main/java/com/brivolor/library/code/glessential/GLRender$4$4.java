package com.brivolor.library.code.glessential;

import com.brivolor.library.code.callback.IWorkerCallback;

import java.io.FileOutputStream;

/**
 * Writes the raw JPEG bytes to the output path on its own thread, then reports to the callback.
 */
class GLRender$4$4 implements Runnable {

    final GLRender$4 owner;
    final String absolutePath;
    final byte[] data;
    final IWorkerCallback callback;

    GLRender$4$4(GLRender$4 outer, String absolutePath, byte[] data, IWorkerCallback callback) {
        this.owner = outer;
        this.absolutePath = absolutePath;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.absolutePath);
            fileOutputStream.write(this.data);
            fileOutputStream.flush();
            fileOutputStream.close();
            if (this.callback != null) {
                // Null means success. Any exception from opening or writing is passed instead. The
                // callback runs on this worker thread.
                this.callback.onResult(null);
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onResult(e);
            }
        }
    }
}
