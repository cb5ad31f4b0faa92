/*
 * Copies a 2D texture onto the full viewport through the pass-through program. onInit must link
 * the program before onDraw, which clears, selects the program, binds the quad, uploads the matrix
 * and draws the texture from unit 0.
 */
package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.brivolor.library.code.glessential.program.GLPassThroughProgram;
import com.brivolor.library.code.util.TextureUtils;

public final class OrthoFilter extends AbsFilter {
    private GLPassThroughProgram program;
    /**
     * Never changed after construction, so the per-frame upload is always the identity.
     */
    private float[] matrix = new float[16];

    public OrthoFilter(Context context) {
        this.program = new GLPassThroughProgram(context);
        Matrix.setIdentityM(this.matrix, 0);
    }

    public final void onInit() {
        this.program.linkProgram();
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
    }

    /**
     * The 4 triangle strip vertices fill the viewport.
     */
    public final void onDraw(int textureId) {
        prepareDraw();
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
