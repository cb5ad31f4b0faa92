/*
 * Decodes bitmaps from a file path or an app asset, returning null instead of throwing when the
 * source is missing or cannot be read.
 */
package com.brivolor.library.code.effect.core.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import torrolio.brivolor.library.code.ui.CameraApplication;

import java.io.File;
import java.io.IOException;

public final class BitmapLoader {
    public static Bitmap loadFromFile(String path) {
        // A missing file returns null before any decoding is attempted.
        if (!new File(path).exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception unused) {
            return null;
        }
    }

    public static Bitmap loadFromAssets(String assetPath) {
        try {
            // Assets are opened through the CameraApplication singleton's AssetManager; an
            // IOException while opening the asset yields null.
            return BitmapFactory.decodeStream(CameraApplication.getInstance().getAssets().open(assetPath));
        } catch (IOException unused) {
            return null;
        }
    }
}
