/*
 * Draws an input texture through a line blur shader. Every frame it supplies iResolution, the
 * seconds elapsed since construction as iGlobalTime, a centre point, a tilt height and the
 * height-to-width ratio, then draws one full-viewport quad.
 */
package com.brivolor.library.code.filter.blur;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.MultipleTextureFilter;
import com.brivolor.library.code.util.TextureUtils;

import java.nio.FloatBuffer;

public final class LineBlur extends MultipleTextureFilter {

    /**
     * Defaults to (0.5, 0.5). setCenter changes this array in place, and each draw sends it as a
     * vec2.
     */
    private float[] center = {0.5F, 0.5F};
    public float tiltHeight = 0.4F;
    /**
     * 开启滤镜的时间
     */
    private final long startTime = System.currentTimeMillis();


    public LineBlur(Context context) {
        super(context, "filter/fsh/shadertoy/line_blur.glsl");
    }

    @Override
    public final void onDraw(int textureId) {
        prepareDraw();
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program.programHandle, "iResolution"), 1, FloatBuffer.wrap(new float[]{width, height, 1.0F}));
        // The start time is fixed when the object is built, so the clock starts then and not at
        // the first draw. For example, 2500 ms elapsed gives 2.5.
        setFloat(program.programHandle, "iGlobalTime", (float) (System.currentTimeMillis() - startTime) / 1000.0F);

        setVec2(program.programHandle, "center", center);
        setFloat(program.programHandle, "tiltHeight", tiltHeight);
        // Both sides are cast to float so the division is not truncated. For example, 1920 / 1080
        // gives about 1.78 rather than the integer 1.
        setFloat(program.programHandle, "ratio", (float) height / (float) width);

        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, program.textureLocation, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public final void setCenter(float px, float py) {
        center[0] = px;
        center[1] = py;
    }

}
