/*
 * Loads a Bitmap either from a path or from a byte range tagged with a key, and reports the result
 * through ImageLoadCallback.
 */
package com.brivolor.library.code.effect.common.image;

import android.graphics.Bitmap;

public interface IImageLoader {

    public interface ImageLoadCallback {

        void onImageLoaded(String path, Bitmap bitmap);
    }

    void loadFromPath(String path, ImageLoadCallback callback);

    void loadFromBytes(String key, byte[] data, int offset, int length,
                       ImageLoadCallback callback);
}
