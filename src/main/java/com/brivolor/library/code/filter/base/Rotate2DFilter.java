/*
 * Draws a 2D texture on a full-screen quad through the ST program, uploading the public matrix
 * each frame so callers can change the transform. Its onDraw skips prepareDraw, so the bound
 * framebuffer is not cleared before the quad is drawn.
 */
package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivolor.library.code.glessential.program.GL2DSTProgram;
import com.brivolor.library.code.util.BufferUtils;
import com.brivolor.library.code.util.TextureUtils;

public final class Rotate2DFilter extends AbsFilter {
    public static final float[] VERTICES = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    private GL2DSTProgram program;
    /**
     * Starts as identity and is uploaded as it stands on every draw.
     */
    public float[] matrix = new float[16];

    public Rotate2DFilter(Context context) {
        this.plane.vertexBuffer = BufferUtils.toFloatBuffer(VERTICES);
        this.program = new GL2DSTProgram(context);
        Matrix.setIdentityM(this.matrix, 0);
    }

    public final void onInit() {
        this.program.linkProgram();
    }

    public final void onDestroy() {
        GLES20.glDeleteProgram(this.program.programHandle);
    }

    public final void onDraw(int textureId) {
        this.program.useProgram();
        this.plane.bindTextureBuffer(this.program.aTextureCoordLocation);
        this.plane.bindVertexBuffer(this.program.aPositionLocation);
        GLES20.glUniformMatrix4fv(this.program.matrixLocation, 1, false, this.matrix, 0);
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
