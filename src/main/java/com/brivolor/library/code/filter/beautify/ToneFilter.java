/*
 * Draws the tone fragment shader over an input texture in one full-viewport pass, passing the
 * current tone value as a uniform and drawing a four-vertex triangle strip.
 */
package com.brivolor.library.code.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import com.brivolor.library.code.util.TextureUtils;

/**
 * 色调
 */
public final class ToneFilter extends SimpleFragmentShaderFilter {

    /**
     * Public and read on every draw, so a change takes effect at the next onDraw; it is passed to
     * the shader unchanged, with no range check.
     */
    public float tone = 0.1f;

    public ToneFilter(Context context) {
        super(context, "filter/fsh/beautify/tone.glsl");
    }

    @Override
    public void onDraw(int textureId) {
        prepareDraw();
        setFloat(program.programHandle, "tone", tone);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
