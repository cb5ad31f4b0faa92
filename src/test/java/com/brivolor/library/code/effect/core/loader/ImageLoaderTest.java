package com.brivolor.library.code.effect.core.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.brivolor.library.code.effect.common.image.IImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    @Test
    public void loadFromPathDecodesFilesAndSkipsRemoteImages() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The PNG's content doesn't matter; only its 4-pixel width is checked.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final Map<String, Bitmap> loaded = new HashMap<>();
        IImageLoader.ImageLoadCallback callback = new IImageLoader.ImageLoadCallback() {
            @Override
            public void onImageLoaded(String path, Bitmap bitmap) {
                loaded.put(path, bitmap);
            }
        };
        // The assertions follow with no wait, so both loads must call back synchronously.
        ImageLoader.getInstance().loadFromPath("file://" + file.getPath(), callback);
        ImageLoader.getInstance().loadFromPath("http://127.0.0.1/tip.png", callback);

        assertEquals(4, loaded.get("file://" + file.getPath()).getWidth());
        assertNull(loaded.get("http://127.0.0.1/tip.png"));
        // Two entries mean the http URL was reported too, with a null bitmap.
        assertEquals(2, loaded.size());
    }
}
