/*
 * Builds a shader program that passes quad positions through unchanged and runs each texture
 * coordinate through a 4x4 matrix, so the image turns inside a fixed quad. Its fragment shader is
 * GLPassThroughProgram's.
 */
package com.brivolor.library.code.glessential.program;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Draws a 2D texture with its texture coordinates turned by a matrix (rotation of the source).
 */
public final class GL2DSTProgram extends GLAbsProgram {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uMVPMatrix * aTextureCoord).xy;\n"
            + "}\n";

    public int matrixLocation;
    public int textureLocation;

    public GL2DSTProgram(Context context) {
        super(VERTEX_SHADER, GLPassThroughProgram.FRAGMENT_SHADER);
    }

    @Override
    public final void linkProgram() {
        super.linkProgram();
        // These are queried only after the parent links the program. Before that, both fields hold
        // 0, which is itself a valid location.
        this.matrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
    }
}
