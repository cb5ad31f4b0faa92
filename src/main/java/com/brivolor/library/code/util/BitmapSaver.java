/*
 * Saves bitmaps as JPEG files and loads bitmaps from the app's assets. The folder is created on
 * the caller's thread before the background write begins. The result reaches the callback on the
 * worker thread, never on the caller's.
 */
package com.brivolor.library.code.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolor.library.code.callback.IWorkerCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class BitmapSaver {
    /**
     * Writes the bitmap as a JPEG on a new thread, then reports to the callback on that thread.
     */
    public static void saveBitmap(final Bitmap bitmap, final String path, final IWorkerCallback callback) {
        // Runs before the thread starts, so the folder exists when the stream opens.
        preparePath(path);
        new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(path)) {
                // Quality is 95 of 100. try-with-resources closes the stream whether the write
                // succeeds or throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                out.flush();
                if (callback != null) {
                    callback.onResult(null);
                }
            } catch (Exception e) {
                // The exception goes to the callback; with no callback, failures pass silently.
                if (callback != null) {
                    callback.onResult(e);
                }
            }
        }).start();
    }

    /**
     * Creates the parent folders of path.
     */
    public static void preparePath(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Decodes an image from the assets, or null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
