/*
 * Builds the shader program for the camera's external texture. The vertex stage multiplies texture
 * coordinates by the SurfaceTexture matrix, and the fragment stage samples through
 * samplerExternalOES. Call linkProgram before reading matrixLocation or textureLocation, because
 * linkProgram is what fills them.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws the camera's external (OES) texture with the SurfaceTexture's transform matrix.
 */
public final class GLOESProgram extends GLAbsProgram {
    private static final String VERTEX_SHADER = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension directive must stay the first line. Without it samplerExternalOES does not
     * compile, and a plain sampler2D cannot read an external texture.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    public int matrixLocation;
    public int textureLocation;

    public GLOESProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void linkProgram() {
        super.linkProgram();
        this.matrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
    }
}
