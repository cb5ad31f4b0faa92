/*
 * Wraps one framebuffer with a colour texture, so a filter can render offscreen and the next
 * filter can sample the result. create fills both ids and must run with a current GL context
 * before bind or texture are used; release deletes both ids but leaves the fields holding them.
 */
package com.brivolor.library.code.filter.base;

import android.opengl.GLES20;

public final class FBO {
    public int framebuffer;
    public int texture;

    public FBO() {
    }

    /**
     * Allocates a width x height texture with GL_LINEAR filtering and GL_CLAMP_TO_EDGE wrapping. It
     * attaches the texture as colour attachment 0, then unbinds both so the caller is
     * left on the default texture and framebuffer.
     */
    public final FBO create(int width, int height) {
        int[] framebuffers = new int[1];
        int[] textures = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        // Null data reserves width x height RGBA storage at four bytes per pixel without uploading
        // pixels; for example, 1280 x 720 reserves 3,686,400 bytes.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.framebuffer = framebuffers[0];
        this.texture = textures[0];
        return this;
    }

    public final void release() {
        GLES20.glDeleteTextures(1, new int[]{this.texture}, 0);
        GLES20.glDeleteFramebuffers(1, new int[]{this.framebuffer}, 0);
    }

    public final void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
    }
}
