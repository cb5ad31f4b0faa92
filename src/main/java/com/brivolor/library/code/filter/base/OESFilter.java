/*
 * Renders an external GL_TEXTURE_EXTERNAL_OES texture onto a full-screen quad, so the result can
 * feed ordinary 2D filters. onInit links the program and, once per GLOESTexture, generates and
 * configures the external texture. prepareDraw clears, selects the program, binds the quad and
 * uploads matrix, and onDraw then binds the given id on the external target and draws four
 * vertices.
 */
package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivolor.library.code.glessential.program.GLOESProgram;
import com.brivolor.library.code.glessential.texture.GLOESTexture;
import com.brivolor.library.code.util.BufferUtils;
import com.brivolor.library.code.util.TextureUtils;

public final class OESFilter extends AbsFilter {
    /**
     * Triangle strip order is top-left, bottom-left, top-right, bottom-right, with x, y, z per
     * vertex, covering clip space from -1 to 1.
     */
    public static final float[] VERTICES = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    private GLOESProgram program;
    /**
     * Public so callers can change it between frames; it starts as identity and is uploaded on
     * every prepareDraw.
     */
    public float[] matrix = new float[16];
    public GLOESTexture texture;

    public OESFilter(Context context) {
        this.plane.vertexBuffer = BufferUtils.toFloatBuffer(VERTICES);
        this.program = new GLOESProgram(context);
        this.texture = new GLOESTexture();
        Matrix.setIdentityM(this.matrix, 0);
    }

    public final void onInit() {
        this.program.linkProgram();
        // created marks the texture as already generated, so a repeated onInit reuses it
        // instead of generating another.
        if (!this.texture.created) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            this.texture.textureId = ids[0];
            // External textures must be bound and configured on the GL_TEXTURE_EXTERNAL_OES
            // target.
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture.textureId);
            // drain pending GL errors
            while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            }
            // GL_NEAREST for minification, GL_LINEAR for magnification.
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            // Set only after configuration, so the flag means the id exists and its filters are
            // set.
            this.texture.created = true;
        }
    }

    public final void prepareDraw() {
        super.prepareDraw();
        this.program.useProgram();
        this.plane.bindTextureBuffer(this.program.aTextureCoordLocation);
        this.plane.bindVertexBuffer(this.program.aPositionLocation);
        GLES20.glUniformMatrix4fv(this.program.matrixLocation, 1, false, this.matrix, 0);
    }

    public final void onDestroy() {
        GLES20.glDeleteProgram(this.program.programHandle);
        GLES20.glDeleteTextures(1, new int[]{this.texture.textureId}, 0);
    }

    /**
     * Samples the id passed in, not this.texture.
     */
    public final void onDraw(int textureId) {
        prepareDraw();
        TextureUtils.bindExternalTexture(textureId, this.program.textureLocation);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
