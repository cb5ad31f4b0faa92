/*
 * Runs a fragment shader over the input texture together with a 256x1 lookup texture built from
 * the static alphaTable, which must be filled before onInit runs. onInit builds and uploads the
 * lookup texture and finds the "sTexture2" sampler; onDraw binds the input to unit 0 and the
 * lookup to unit 1, then draws a quad; onDestroy deletes the lookup texture.
 */
package com.brivolor.library.code.filter.look.shading;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.base.SimpleFragmentShaderFilter;
import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.brivolor.library.code.util.TextureUtils;

class MxOneHashBaseFilter extends SimpleFragmentShaderFilter {
    /**
     * Shared by every instance; it must hold at least 256 entries, each kept within 0..255 so it
     * fills only the alpha byte.
     */
    static int[] alphaTable;
    private int lookupLocation;
    private BitmapTexture lookupTexture;
    private int[] argbTable = new int[256];

    public MxOneHashBaseFilter(Context context, String fragmentShaderPath) {
        super(context, fragmentShaderPath);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Pack each table value into the alpha channel of a 256x1 lookup bitmap.
        for (int i = 0; i < 256; i++) {
            // For example, 128 << 24 gives 0x80000000: alpha 128, with red, green and blue all
            // zero.
            this.argbTable[i] = alphaTable[i] << 24;
        }
        this.lookupTexture = new BitmapTexture();
        this.lookupTexture.uploadBitmap(Bitmap.createBitmap(this.argbTable, 256, 1, Bitmap.Config.ARGB_8888));
        this.lookupLocation = GLES20.glGetUniformLocation(this.program.programHandle, "sTexture2");
        // Drain any pending GL errors.
        do {
        } while (GLES20.glGetError() != GLES20.GL_NO_ERROR);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the lookup texture is deleted here, and onInit must have run first, or
        // lookupTexture is null.
        GLES20.glDeleteTextures(1, new int[]{this.lookupTexture.textureId}, 0);
    }

    @Override
    public void onDraw(int textureId) {
        prepareDraw();
        TextureUtils.bindTextureToUniform(textureId, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        // Unit GL_TEXTURE1 must match sampler value 1, keeping the lookup apart from the
        // input on unit 0.
        TextureUtils.bindTextureToUniform(this.lookupTexture.textureId, GLES20.GL_TEXTURE1, this.lookupLocation, 1);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
