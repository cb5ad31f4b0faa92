/*
 * Runnable posted after a capture error; it ends the capture through the render's finishCapture.
 */
package torrolio.brivolor.library.code.glessential;

class GLRender$4$8 implements Runnable {

    final GLRender$4 listener;

    GLRender$4$8(GLRender$4 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.render.finishCapture();
    }
}
