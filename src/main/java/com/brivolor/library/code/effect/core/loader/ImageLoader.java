package com.brivolor.library.code.effect.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.effect.common.image.IImageLoader;

public final class ImageLoader {
    static class DefaultImageLoader implements IImageLoader {
        private DefaultImageLoader() {
        }

        @Override
        public final void loadFromBytes(String key, byte[] data, int offset, int length, IImageLoader.ImageLoadCallback callback) {
            // The callback gets null if the bytes cannot be decoded.
            callback.onImageLoaded(key, BitmapFactory.decodeByteArray(data, offset, length));
        }

        @Override
        public final void loadFromPath(String path, IImageLoader.ImageLoadCallback callback) {
            Bitmap bitmap;
            if (!path.startsWith("http://")) {
                if (path.startsWith("file://")) {
                    bitmap = BitmapLoader.loadFromFile(path.substring(7));
                } else if (path.startsWith("assets://")) {
                    bitmap = BitmapLoader.loadFromAssets(path.substring(9));
                } else {
                    // Any other scheme or a bare path yields null, and the callback still fires.
                    bitmap = null;
                }
                callback.onImageLoaded(path, bitmap);
                return;
            }
            // Remote images are not supported
            callback.onImageLoaded(path, null);
        }
    }

    /**
     * Public and non-final, so any code may replace this shared loader.
     */
    public static IImageLoader instance = new DefaultImageLoader();

    public static IImageLoader getInstance() {
        return instance;
    }
}
