/*
 * Adds a lookup of the sTexture sampler uniform to the base linking. It runs only after
 * super.linkProgram has created the program and found its attributes.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

public final class GLSimpleProgram extends GLAbsProgram {

    public int textureLocation;

    public GLSimpleProgram(Context context, String vertexShaderPath, String fragmentShaderPath) {
        super(context, vertexShaderPath, fragmentShaderPath);
    }

    public GLSimpleProgram(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public final void linkProgram() {
        super.linkProgram();
        // A result of -1 is stored as is, unlike the attribute lookups, which throw.
        this.textureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) { }
    }
}
