/*
 * Draws a zoom blur over an input texture with a fragment shader that takes uniforms in the
 * shader-toy style: output resolution, seconds since construction, a blur center, a radius and the
 * height-to-width ratio. setCenter and radius change state that is read on the next drawTexture
 * call.
 */
package torrolio.brivolor.library.code.filter.blur;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import torrolio.brivolor.library.code.filter.base.MultipleTextureFilter;
import torrolio.brivolor.library.code.util.TextureUtils;

public final class ZoomBlur extends MultipleTextureFilter {

    private float[] center = new float[]{0.5f, 0.5f};
    public float radius = 0.4f;
    /**
     * Fixed at construction, so iGlobalTime counts from when this filter was created.
     */
    private final long startTime = System.currentTimeMillis();


    public ZoomBlur(Context context) {
        super(context, "filter/fsh/shadertoy/zoom_blur.glsl");
    }

    @Override
    public final void drawTexture(int textureId) {
        useProgram();
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(glProgram.handle, "iResolution"), 1, FloatBuffer.wrap(new float[]{(float) outputWidth, (float) outputHeight, 1.0f}));
        // Elapsed milliseconds become seconds, e.g. 2500 ms after construction gives 2.5.
        setFloatUniform(glProgram.handle, "iGlobalTime", ((float) (System.currentTimeMillis() - this.startTime)) / 1000.0f);
        setFloatArrayUniform(glProgram.handle, "center", this.center);
        setFloatUniform(glProgram.handle, "radius", this.radius);
        // Height over width, e.g. a 1080x1920 output gives about 1.78, letting the shader account
        // for the output shape.
        setFloatUniform(glProgram.handle, "ratio", ((float) outputHeight) / ((float) outputWidth));
        TextureUtils.bindTexture(textureId, GLES20.GL_TEXTURE0, glProgram.textureLocation, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Writes into the existing array, so the new center reaches the shader on the next draw.
     */
    public final void setCenter(float x, float y) {
        this.center[0] = x;
        this.center[1] = y;
    }
}
