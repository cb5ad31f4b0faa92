package com.brivolor.library.code.effect.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.effect.common.image.IImageLoader;

public final class ImageLoader {
    static class DefaultImageLoader implements IImageLoader {
        private DefaultImageLoader() {
        }

        DefaultImageLoader(byte b) {
            this();
        }

        @Override
        public final void loadFromBytes(String str, byte[] bArr, int i, int i2, IImageLoader.ImageLoadCallback imageLoadCallback) {
            // Decodes i2 bytes starting at offset i; the callback gets null if they cannot be
            // decoded.
            imageLoadCallback.onImageLoaded(str, BitmapFactory.decodeByteArray(bArr, i, i2));
        }

        @Override
        public final void loadFromPath(String str, IImageLoader.ImageLoadCallback imageLoadCallback) {
            Bitmap bitmap;
            if (!str.startsWith("http://")) {
                if (str.startsWith("file://")) {
                    bitmap = BitmapLoader.loadFromFile(str.substring(7));
                } else if (str.startsWith("assets://")) {
                    bitmap = BitmapLoader.loadFromAssets(str.substring(9));
                } else {
                    // Any other scheme or a bare path yields null, and the callback still fires.
                    bitmap = null;
                }
                imageLoadCallback.onImageLoaded(str, bitmap);
                return;
            }
            // Remote images are not supported
            imageLoadCallback.onImageLoaded(str, null);
        }
    }

    /**
     * Public and non-final, so any code may replace this shared loader.
     */
    public static IImageLoader instance = new DefaultImageLoader((byte) 0);

    public static IImageLoader getInstance() {
        return instance;
    }
}
