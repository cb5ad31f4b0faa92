/*
 * Builds a GL shader program from two shader sources, loaded from assets through a Context or
 * passed in as strings. linkProgram creates the program through ShaderUtils and then looks up the
 * aPosition and aTextureCoord attributes. useProgram binds the stored handle, so linkProgram must
 * come first, on a thread with a current GL context.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.util.ShaderUtils;

public abstract class GLAbsProgram {

    private String vertexShaderSource;
    private String fragmentShaderSource;

    public int programHandle;

    public int aPositionLocation;
    public int aTextureCoordLocation;

    public GLAbsProgram(Context context, String vertexShaderPath, String fragmentShaderPath) {
        // With a null context both sources stay null and are still passed to createProgram later.
        if (context != null) {
            this.vertexShaderSource = ShaderUtils.loadAsset(context, vertexShaderPath);
            this.fragmentShaderSource = ShaderUtils.loadAsset(context, fragmentShaderPath);
        }
    }

    public GLAbsProgram(String vertexShader, String fragmentShader) {
        this.vertexShaderSource = vertexShader;
        this.fragmentShaderSource = fragmentShader;
    }

    public void linkProgram() {
        this.programHandle = ShaderUtils.createProgram(vertexShaderSource, fragmentShaderSource);
        // A zero handle means creation failed; the method returns without throwing and leaves both
        // locations at 0.
        if (this.programHandle == 0) return;

        aPositionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        // drain any pending GL errors
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) { }
        // A result of -1 means the linked program has no active attribute by that name.
        if (aPositionLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aPosition");
        }

        aTextureCoordLocation = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
        ShaderUtils.clearGlError();
        if (aTextureCoordLocation == -1) {
            throw new RuntimeException("Could not get attrib location for aTextureCoord");
        }
    }

    public final void useProgram() {
        GLES20.glUseProgram(programHandle);
        // Draining the error queue here keeps stale errors from showing up in later glGetError
        // checks.
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) { }
    }
}
