package com.brivolor.library.code.glessential;

/**
 * Posted when capture is disabled in mode 2; it only ends the capture.
 */
class GLRender$4$1 implements Runnable {

    final GLRender$4 owner;

    GLRender$4$1(GLRender$4 outer) {
        this.owner = outer;
    }

    @Override
    public final void run() {
        owner.glRender.finishCapture();
    }
}
