/*
 * Renders the beautify_a4 fragment shader over the whole viewport in one pass. Each onDraw sets
 * texel offsets from a fixed 2-pixel step, binds the input texture to unit 0 and issues a
 * four-vertex triangle strip.
 */
package com.brivolor.library.code.filter.beautify;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import com.brivolor.library.code.util.TextureUtils;

public final class BeautifyFilterA4 extends SimpleFragmentShaderFilter {

    private float widthOffset = 2.0f;
    private float heightOffset = 2.0f;

    public BeautifyFilterA4(Context context) {
        super(context, "filter/fsh/beautify/beautify_a4.glsl");
    }

    @Override
    public void onDraw(int textureId) {
        prepareDraw();
        // Width and height are read on every draw, so offsets follow the current size, e.g. 2 /
        // 640 = 0.003125.
        setFloat(program.programHandle, "texelWidthOffset", widthOffset / width);
        setFloat(program.programHandle, "texelHeightOffset", heightOffset / height);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
