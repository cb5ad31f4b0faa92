/*
 * Writes a captured JPEG byte array to a given path, run on its own thread by the picture
 * listener, and reports the outcome to a callback.
 */
package torrolio.brivolor.library.code.glessential;

import java.io.FileOutputStream;

import torrolio.brivolor.library.code.worker.IWorkerCallback;

class GLRender$4$4 implements Runnable {

    final String absolutePath;

    final byte[] data;

    final IWorkerCallback workerCallback;

    final GLRender$4 listener;

    GLRender$4$4(GLRender$4 listener, String absolutePath, byte[] data, IWorkerCallback workerCallback) {
        this.listener = listener;
        this.absolutePath = absolutePath;
        this.data = data;
        this.workerCallback = workerCallback;
    }

    @Override
    public final void run() {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.absolutePath);
            fileOutputStream.write(this.data);
            fileOutputStream.flush();
            fileOutputStream.close();
            // Success reports null; any exception from opening or writing the file goes to the
            // catch and is passed on instead, and with a null callback the outcome is dropped.
            if (this.workerCallback != null) {
                this.workerCallback.onResult(null);
            }
        } catch (Exception e) {
            if (this.workerCallback != null) {
                this.workerCallback.onResult(e);
            }
        }
    }
}
