package com.brivolor.library.code.glessential;

/**
 * Posted when skipCapture is set; ends the capture without saving.
 */
class GLRender$4$8 implements Runnable {

    final GLRender$4 owner;

    GLRender$4$8(GLRender$4 outer) {
        this.owner = outer;
    }

    @Override
    public final void run() {
        this.owner.glRender.finishCapture();
    }
}
