/*
 * Locates the two downloadable filter packs under the app's files directory and reports whether
 * each is present. The URL and key arrays are read by index. Each downloaded check joins a path
 * built from getFilterDir with a preference lookup under the same key.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 滤镜资源管理工具类
 */
public final class FiltersResourceUtils {

    /**
     * Parallel to filterKeys by index.
     */
    public static final String[] filterPackUrls = {
            ResourceAddress.baseUrl + "ArtFilters.zip",
            ResourceAddress.baseUrl + "HaloFilters.zip"
    };

    /**
     * Index 0 is the art pack and 1 the halo pack; a pack counts as present only after something
     * stores a value under its key.
     */
    public static final String[] filterKeys = {
            "filter_art",
            "filter_halo"
    };

    /**
     * Needs both the folder on disk and a non-null preference under the same key.
     */
    public static boolean isArtFilterDownloaded(Context context) {
        return new File(getArtFilterPath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(filterKeys[0], null) != null;
    }

    public static boolean isHaloFilterDownloaded(Context context) {
        return new File(getHaloFilterPath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(filterKeys[1], null) != null;
    }

    /**
     * The key doubles as the folder name, e.g. filesDir/PhotoEditor/Filter/filter_art.
     */
    public static String getArtFilterPath(Context context) {
        return getFilterDir(context) + File.separator + filterKeys[0];
    }

    public static String getHaloFilterPath(Context context) {
        return getFilterDir(context) + File.separator + filterKeys[1];
    }

    private static String getFilterDir(Context context) {
        // getFilesDir returns a File, so concatenation uses its path; nothing here creates the
        // directory.
        return context.getFilesDir() + "/PhotoEditor/Filter";
    }
}
