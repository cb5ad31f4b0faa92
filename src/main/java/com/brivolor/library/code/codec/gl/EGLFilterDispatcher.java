/*
 * Connects a pass-through filter to the render thread's callback. A release destroys the filter,
 * each drawn frame hands its texture id to the filter, and a size change forwards the new width
 * and height.
 */
package com.brivolor.library.code.codec.gl;

import android.content.Context;

import com.brivolor.library.code.encoder.RenderHandler;
import com.brivolor.library.code.filter.base.PassThroughFilter;

public final class EGLFilterDispatcher extends PassThroughFilter implements RenderHandler.RenderCallback {

    private static final String TAG = "EGLFilterDispatcher";

    public EGLFilterDispatcher(Context context) {
        super(context);
    }

    @Override
    public void onRelease() {
        destroy();
    }

    @Override
    public void onDrawFrame(int tex) {
        setTextureId(tex);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        setSize(width, height);
    }
}
