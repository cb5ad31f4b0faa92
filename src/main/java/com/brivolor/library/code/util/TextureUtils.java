/*
 * Creates and binds GLES 2.0 textures. It uploads a Bitmap or a raw RGBA byte array into a new 2D
 * texture with linear filtering and edge clamping, and binds existing 2D or external OES textures
 * to sampler uniforms. isSignatureMismatch compares a caller's string with a value built through
 * SecretUtils. All GL methods need a current GL context.
 */
package com.brivolor.library.code.util;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import torrolio.cameraselie15sdk.common.utils.SecretUtils;

import java.nio.ByteBuffer;

public final class TextureUtils {
    /**
     * target is a unit enum such as GL_TEXTURE1 and texUnit is its index, here 1; the two must
     * name the same unit, or the sampler reads whatever is bound elsewhere. A texture of GL_NONE
     * skips all binding.
     */
    public static void bindTextureToUniform(
        int texture, int target, int uniform, int texUnit) {
        if (texture != GLES20.GL_NONE) {
            GLES20.glActiveTexture(target);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(uniform, texUnit);
        }
    }

    /**
     * Always uses unit 0; unit is passed to glUniform1i as the uniform location.
     */
    public static void bindExternalTexture(int texture, int unit) {
        if (texture != GLES20.GL_NONE) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glUniform1i(unit, 0);
        }
    }

    /**
     * The texture id is generated before the null check, so a null bitmap deletes it again and
     * returns GL_NONE. The bitmap is recycled after upload, so callers must not use it afterwards;
     * inOutSize receives the width and height only when it has room for two values.
     */
    public static int loadBitmapTexture(Bitmap bitmap, int[] inOutSize) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == GLES20.GL_NONE) {
            return GLES20.GL_NONE;
        }
        if (bitmap == null) {
            GLES20.glDeleteTextures(1, ids, 0);
            return GLES20.GL_NONE;
        }
        /* return tex width and height */
        if (inOutSize != null && inOutSize.length >= 2) {
            inOutSize[0] = bitmap.getWidth();
            inOutSize[1] = bitmap.getHeight();
        }
        // bring this texture in current context
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // set texture min,max filter
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // set texture wrap styles
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // copy bitmap data into gpu
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // recycle bitmap
        bitmap.recycle();
        // unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
        return ids[0];
    }

    private static final int LUT_SIZE = 16;
    /**
     * The texture is LUT_SIZE*LUT_SIZE = 256 texels wide with four bytes per texel. For example,
     * height 16 needs 256*16*4 = 16384 bytes, and any other length throws; a null array throws on
     * bytes.length.
     */
    public static int createTextureFromBytes(byte[] bytes, int height) {
        final int dimension = LUT_SIZE * LUT_SIZE;
        final int tableLen = dimension * height * 4;
        if (bytes.length != tableLen) {
            throw new RuntimeException("Illegal byte array");
        }
        ByteBuffer data = ByteBuffer.wrap(bytes);
        if (data.array().length != tableLen) {
            throw new RuntimeException("Illegal byte array");
        }
        int[] handles = new int[1];
        GLES20.glGenTextures(1, handles, 0);
        int handle = handles[0];
        if (handle == GLES20.GL_NONE) {
            return GLES20.GL_NONE;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle);
        // set texture min,max filter
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // set texture wrap styles
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // copy data into gpu
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, dimension, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
        return handles[0];
    }

    private static String packageName = "com.media.photo.pro.selfie.camera";// 包名

    private static String signatureSeedB = "";// 签名种子B
    private static String signatureSeedC = "";// 签名种子C

    private static String signatureSeedD = "";// 签名种子D

    /**
     * Concatenates SecretUtils.encode of the package name and of seeds B, C, D and B again, in
     * that order, and returns true when the result differs from localVal, including when localVal
     * is null.
     */
    public static boolean isSignatureMismatch(String localVal) {// 各部分处理后拼接，与传入值不一致时返回 true
        return !( SecretUtils.encode(packageName) + SecretUtils.encode(signatureSeedB) + SecretUtils.encode(signatureSeedC) + SecretUtils.encode(signatureSeedD) + SecretUtils.encode(signatureSeedB) ).equals(localVal);
    }
}
