/*
 * Tracks the two shape packs, frame and texture, under filesDir/PhotoEditor/Shape. Each entry in
 * shapeKeys is both the preference key checked for a stored value and the folder name the path
 * getters append, and shapePackUrls lines up with it by index.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 形状资源管理工具类
 *
 */
public final class ShapeResourceUtils {

    public static final String[] shapePackUrls = {
            ResourceAddress.baseUrl + "ShapeFrame.zip",
            ResourceAddress.baseUrl + "ShapeTexture.zip"
    };

    public static final String[] shapeKeys = {
            "shape_frame",
            "shape_texture"
    };

    /**
     * True only when the folder exists and a non-null preference sits under the same key; either
     * alone reads as not downloaded.
     */
    public static boolean isShapeFrameDownloaded(Context context) {
        return new File(getShapeFramePath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(shapeKeys[0], null) != null;
    }

    public static boolean isShapeTextureDownloaded(Context context) {
        return new File(getShapeTexturePath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(shapeKeys[1], null) != null;
    }

    public static String getShapeFramePath(Context context) {
        return getShapeDir(context) + File.separator + shapeKeys[0];
    }

    public static String getShapeTexturePath(Context context) {
        return getShapeDir(context) + File.separator + shapeKeys[1];
    }

    private static String getShapeDir(Context context) {
        return context.getFilesDir() + "/PhotoEditor/Shape";
    }

}
