/*
 * Applies a white balance adjustment through a fragment shader loaded from an asset path: each
 * drawTexture call makes its program current, uploads the temperature and tint floats, binds the
 * input texture and draws a full quad at the output size.
 */
package torrolio.brivolor.library.code.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import torrolio.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import torrolio.brivolor.library.code.util.TextureUtils;

public final class WhiteBalanceFilter extends SimpleFragmentShaderFilter {

    public float temperature = 0.0f;
    private float tint = 0.0f;

    public WhiteBalanceFilter(Context context) {
        super(context, "filter/fsh/wb/white_balance.glsl");
    }

    @Override
    public final void drawTexture(int textureId) {
        // The program must be current before the uniform calls, because GLES20 uniforms apply to
        // the program in use.
        useProgram();
        setFloatUniform(glProgram.handle, "temperature", this.temperature);
        setFloatUniform(glProgram.handle, "tint", this.tint);
        // The input texture is bound to unit 0.
        TextureUtils.bindTexture(textureId, GLES20.GL_TEXTURE0, glProgram.textureLocation, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        // 4 triangle strip vertices cover the whole output quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
