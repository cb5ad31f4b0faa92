package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivolor.library.code.glessential.program.GLOESProgram;
import com.brivolor.library.code.glessential.texture.GLOESTexture;
import com.brivolor.library.code.util.BufferUtils;
import com.brivolor.library.code.util.TextureUtils;

/**
 * Draws an external (OES) texture through GLOESProgram, uploading matrix on every draw; matrix is
 * identity until a caller writes it.
 */
public final class OESFilter extends AbsFilter {
    /**
     * x,y,z for a triangle strip: top-left, bottom-left, top-right, bottom-right, covering all of
     * clip space.
     */
    public static final float[] VERTICES = new float[]{-1.0f, 1.0f, 0.0f, -1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, -1.0f, 0.0f};
    private GLOESProgram program;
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
        GLOESTexture gLOESTexture = this.texture;
        // frameAvailable marks the texture as already created, so a repeated onInit reuses it
        // instead of generating another.
        if (!gLOESTexture.frameAvailable) {
            int[] iArr = new int[1];
            GLES20.glGenTextures(1, iArr, 0);
            gLOESTexture.textureId = iArr[0];
            // 36197 is GL_TEXTURE_EXTERNAL_OES; external textures must be bound and configured on
            // that target.
            GLES20.glBindTexture(36197, gLOESTexture.textureId);
            // drain pending GL errors
            while (GLES20.glGetError() != 0) {
            }
            // 9728 is GL_NEAREST for minification; 9729 is GL_LINEAR for magnification.
            GLES20.glTexParameterf(36197, GLES20.GL_TEXTURE_MIN_FILTER, 9728.0f);
            GLES20.glTexParameterf(36197, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
            gLOESTexture.frameAvailable = true;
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
     * Samples the id passed in, not this.texture. 5 is GL_TRIANGLE_STRIP.
     */
    public final void onDraw(int i) {
        prepareDraw();
        TextureUtils.bindExternalTexture(i, this.program.textureLocation);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(5, 0, 4);
    }
}
