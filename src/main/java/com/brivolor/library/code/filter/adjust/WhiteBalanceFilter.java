/*
 * Renders an input texture through the white_balance fragment shader. Each draw passes the
 * temperature and tint fields as float uniforms, binds the texture, and covers the full width by
 * height.
 */
package com.brivolor.library.code.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import com.brivolor.library.code.util.TextureUtils;

/**
 * 白平衡滤镜
 */
public final class WhiteBalanceFilter extends SimpleFragmentShaderFilter {

    /**
     * This field is public and is read on every onDraw, so a new value takes effect from the next
     * frame.
     */
    public float temperature = 0.0F;
    private float tint = 0.0F;


    public WhiteBalanceFilter(Context context) {
        super(context, "filter/fsh/wb/white_balance.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareDraw();
        setFloat(program.programHandle, "temperature", temperature);
        setFloat(program.programHandle, "tint", tint);
        // The input texture goes to unit 0, which matches sampler index 0.
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        // Four vertices drawn as a triangle strip form the two triangles of one quad covering the
        // viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
