/*
 * Runnable posted when a picture arrives from the front camera; it only ends the capture through
 * finishCapture.
 */
package torrolio.brivolor.library.code.glessential;

class GLRender$4$7 implements Runnable {

    final GLRender$4 listener;

    GLRender$4$7(GLRender$4 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.render.finishCapture();
    }
}
