package com.brivolor.library.code.glessential;

/**
 * Posted when a capture comes in while it is locked in mode 4; it only ends the capture.
 */
class GLRender$4$2 implements Runnable {

    final GLRender$4 owner;

    GLRender$4$2(GLRender$4 outer) {
        this.owner = outer;
    }

    @Override
    public final void run() {
        owner.glRender.finishCapture();
    }
}
