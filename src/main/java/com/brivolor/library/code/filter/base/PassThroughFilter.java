/*
 * Draws a 2D texture unchanged through the pass-through program, and can also be driven outside a
 * FilterGroup via setSize, setTextureId and destroy. prepareDraw only clears, and onDraw does the
 * program, buffer and matrix setup itself, so a subclass overriding prepareDraw keeps that setup.
 */
package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import torrolio.brivolor.library.code.ui.CameraApplication;
import com.brivolor.library.code.glessential.program.GLPassThroughProgram;
import com.brivolor.library.code.util.TextureUtils;

public class PassThroughFilter extends AbsFilter {
    protected Context context;
    protected GLPassThroughProgram program;
    protected float[] matrix = new float[16];

    public PassThroughFilter(Context context) {
        // The stored context comes from CameraApplication, not from the argument, which only the
        // program receives.
        this.context = CameraApplication.getAppContext();
        this.program = new GLPassThroughProgram(context);
    }

    public final void onInit() {
        this.program.linkProgram();
    }

    public void prepareDraw() {
        super.prepareDraw();
    }

    public final void onDestroy() {
        GLES20.glDeleteProgram(this.program.programHandle);
    }

    public void onDraw(int texture) {
        prepareDraw();
        this.program.useProgram();
        // Reset to identity every frame, so anything written into matrix beforehand has no effect
        // on the draw.
        Matrix.setIdentityM(matrix, 0);
        plane.bindTextureBuffer(program.aTextureCoordLocation);
        plane.bindVertexBuffer(program.aPositionLocation);
        GLES20.glUniformMatrix4fv(this.program.matrixLocation, 1, false, this.matrix, 0);
        TextureUtils.bindTextureToUniform(texture, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    /**
     * Draws the given texture.
     */
    public void setTextureId(int texture) {
        onDraw(texture);
    }

    public final void setSize(int width, int height) {
        super.onSizeChanged(width, height);
    }

    public final void destroy() {
        onDestroy();
    }
}
