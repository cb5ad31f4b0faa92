package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.glessential.program.GLSimpleProgram;
import com.brivolor.library.code.util.TextureUtils;

/**
 * Base for filters that differ only in their fragment shader file; every one shares the same
 * vertex shader. Extra uniforms must be set after prepareDraw, because uniforms apply to the
 * current program.
 */
public class SimpleFragmentShaderFilter extends AbsFilter {
    protected GLSimpleProgram program;

    public SimpleFragmentShaderFilter(Context context, String fragmentShaderPath) {
        this.program = new GLSimpleProgram(context, "filter/vsh/base/simple.glsl", fragmentShaderPath);
    }

    public void onInit() {
        this.program.linkProgram();
    }

    public void prepareDraw() {
        super.prepareDraw();
        this.program.useProgram();
        this.plane.bindTextureBuffer(this.program.aTextureCoordLocation);
        this.plane.bindVertexBuffer(this.program.aPositionLocation);
    }

    public void onDestroy() {
        GLES20.glDeleteProgram(this.program.programHandle);
    }

    /**
     * The input texture always uses unit 0.
     */
    public void onDraw(int textureId) {
        prepareDraw();
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
