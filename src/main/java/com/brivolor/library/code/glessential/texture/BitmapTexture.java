package com.brivolor.library.code.glessential.texture;

import android.content.Context;
import android.graphics.Bitmap;

import com.brivolor.library.code.util.BitmapSaver;
import com.brivolor.library.code.util.TextureUtils;

public final class BitmapTexture {

    /**
     * Width and height of the last uploaded bitmap; passed to every upload, so repeated uploads
     * share this array.
     */
    private int[] size = new int[2];
    public int textureId;

    public final BitmapTexture loadTexture(Context context, String assetsFileName) {
        Bitmap bitmap = BitmapSaver.loadBitmap(context, assetsFileName);
        return uploadBitmap(bitmap);
    }

    /**
     * Overwrites textureId and returns this so calls can be chained.
     */
    public final BitmapTexture uploadBitmap(Bitmap bitmap) {
        this.textureId = TextureUtils.loadBitmapTexture(bitmap, size);
        return this;
    }

}
