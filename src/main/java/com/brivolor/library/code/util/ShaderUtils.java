/*
 * Compiles and links GLSL programs for GLES 2.0 and loads shader source text from app assets. The
 * string from loadAsset feeds createProgram, which compiles each stage through compileShader and
 * returns a program handle or GL_NONE. Every GL call here needs a current GL context on the
 * calling thread.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.opengl.GLES20;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Various helper functions
 */
public final class ShaderUtils {
    /**
     * Calls glGetError until it reports GL_NO_ERROR, discarding every queued error flag; it
     * returns at once when none are pending.
     */
    public static void clearGlError() {
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            // do nothing
        }
    }
    
    /**
     * Returns a linked program handle, or GL_NONE when either source is null, either shader fails
     * to compile, or linking fails; a failed program and the shaders are deleted.
     */
    public static int createProgram(String vertex, String fragment) {
        if (vertex == null || fragment == null) {
            return GLES20.GL_NONE;
        }
        int vert = compileShader(GLES20.GL_VERTEX_SHADER, vertex);
        if (vert == GLES20.GL_NONE) {
            return GLES20.GL_NONE;
        }
        int frag = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (frag == GLES20.GL_NONE) {
            GLES20.glDeleteShader(vert);
            return GLES20.GL_NONE;
        }
        int program = GLES20.glCreateProgram();
        if (program != GLES20.GL_NONE) {
            GLES20.glAttachShader(program, vert);

            // Error flags queued before and during the second attach are discarded here, so later
            // glGetError checks see only errors raised after this point.
            clearGlError();
            GLES20.glAttachShader(program, frag);
            clearGlError();
            
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                GLES20.glDeleteProgram(program);
                program = GLES20.GL_NONE;
            }
        }
        // A linked program keeps its shaders until it is deleted itself.
        GLES20.glDeleteShader(vert);
        GLES20.glDeleteShader(frag);
        return program;
    }

    /**
     * Returns the shader handle, or GL_NONE when the shader cannot be created or its compile
     * status is 0; a shader that fails to compile is deleted first.
     */
    private static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if (shader != GLES20.GL_NONE) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            // get compilation status
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                GLES20.glDeleteShader(shader);
                shader = GLES20.GL_NONE;
            }
        }
        return shader;
    }
    
    /**
     * Returns the asset's text, or null when the asset cannot be opened or read; createProgram
     * then returns GL_NONE for that null source.
     */
    public static String loadAsset(Context context, String filename) {
        InputStream input = null;
        try {
            input = context.getResources().getAssets().open(filename);
        } catch (IOException e) {
            // do nothing
        }
        return readStream(input);
    }

    private static String readStream(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings and each line gets a single \n back, so CRLF files come
            // out with \n only, and non-empty text always ends in \n.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
            return builder.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
