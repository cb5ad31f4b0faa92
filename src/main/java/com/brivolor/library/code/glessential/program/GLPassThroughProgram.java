/*
 * Builds a shader program that multiplies vertex positions by uMVPMatrix and hands texture
 * coordinates to the fragment stage unchanged, which samples a regular 2D texture. linkProgram
 * must run before the two location fields are read.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws a 2D texture through a transform matrix.
 */
public final class GLPassThroughProgram extends GLAbsProgram {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = aTextureCoord.xy;\n"
            + "}\n";
    /**
     * Package-private so GL2DSTProgram can link against the same fragment stage. A change here
     * changes both programs, including the sTexture uniform name that both look up.
     */
    static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    public int matrixLocation;
    public int textureLocation;

    public GLPassThroughProgram(Context context) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void linkProgram() {
        super.linkProgram();
        this.matrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
    }
}
