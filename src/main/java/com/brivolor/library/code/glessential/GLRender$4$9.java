package com.brivolor.library.code.glessential;

/**
 * Posted from onCaptureFailed; ends the capture without saving.
 */
class GLRender$4$9 implements Runnable {

    final GLRender$4 owner;

    GLRender$4$9(GLRender$4 outer) {
        this.owner = outer;
    }

    @Override
    public final void run() {
        this.owner.glRender.finishCapture();
    }
}
