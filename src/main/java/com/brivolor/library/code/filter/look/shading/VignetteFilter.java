/*
 * Draws the input texture through the vignette fragment shader as one quad, passing
 * vignetteStrength as the "strength" uniform.
 */
package com.brivolor.library.code.filter.look.shading;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import com.brivolor.library.code.util.TextureUtils;

public final class VignetteFilter extends SimpleFragmentShaderFilter {

    /**
     * Public and read on every onDraw, so a new value takes effect on the next frame.
     */
    public float vignetteStrength = 0.6f;

    public VignetteFilter(Context context) {
        super(context, "filter/fsh/mx/mx_vignette.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareDraw();
        setFloat(this.program.programHandle, "strength", this.vignetteStrength);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        // Four triangle strip vertices draw one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
