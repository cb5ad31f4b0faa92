/*
 * Adds extra bitmap textures to the one-input fragment shader filter. A subclass sets textureCount
 * before onInit. onInit links the program, looks up one sampler location per extra texture and
 * then calls loadTextures for the subclass to fill them. Each frame, prepareDraw binds the extras
 * to units 1 and up, and onDraw binds the input to unit 0 and draws the quad.
 */
package com.brivolor.library.code.filter.base;

import android.content.Context;
import android.opengl.GLES20;

import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.brivolor.library.code.util.TextureUtils;

public abstract class MultipleTextureFilter extends SimpleFragmentShaderFilter {
    protected Context ctx;
    protected BitmapTexture[] textures;
    protected int[] textureLocations;
    protected int textureCount;

    public MultipleTextureFilter(Context ctx, String fragmentShaderFile) {
        super(ctx, fragmentShaderFile);
        this.ctx = ctx;
        this.textureCount = 0;
    }

    public void onInit() {
        int index = 0;
        super.onInit();
        this.textures = new BitmapTexture[this.textureCount];
        for (int i = 0; i < this.textureCount; i++) {
            this.textures[i] = new BitmapTexture();
        }
        this.textureLocations = new int[this.textureCount];

        // extra textures are bound to sTexture2, sTexture3, ...
        while (index < this.textureCount) {
            // Index 0 queries sTexture2 because the input sampler comes first; for example,
            // textureCount 2 looks up sTexture2 and sTexture3.
            this.textureLocations[index] = GLES20.glGetUniformLocation(this.program.programHandle, "sTexture" + (index + 2));
            ++index;
        }
        loadTextures();
    }

    /**
     * Fills the extra textures; subclasses load their images here.
     */
    protected void loadTextures() {
    }

    public final void onDestroy() {
        GLES20.glDeleteProgram(this.program.programHandle);
        for (int i = 0; i < this.textures.length; ++i) {
            GLES20.glDeleteTextures(1, new int[]{this.textures[i].textureId}, 0);
        }

    }

    /**
     * Extra texture i uses unit i+1 (texture 0 uses GL_TEXTURE1). Unit 0
     * stays free for the input texture bound in onDraw.
     */
    public void prepareDraw() {
        super.prepareDraw();

        for (int i = 0; i < this.textureCount; i++) {
            int unit = i + 1;
            TextureUtils.bindTextureToUniform(this.textures[i].textureId, GLES20.GL_TEXTURE0 + unit, this.textureLocations[i], unit);
        }
    }

    /**
     * The input is bound after prepareDraw has used units 1 and up, so the input and the extras
     * never share a unit.
     */
    public void onDraw(int texture) {
        prepareDraw();
        TextureUtils.bindTextureToUniform(texture, GLES20.GL_TEXTURE0, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
