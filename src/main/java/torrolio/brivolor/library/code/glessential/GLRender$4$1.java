/*
 * Runnable that ends the current capture by calling finishCapture on the listener's render.
 */
package torrolio.brivolor.library.code.glessential;

class GLRender$4$1 implements Runnable {

    final GLRender$4 listener;

    GLRender$4$1(GLRender$4 listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.render.finishCapture();
    }
}
