/*
 * Locates and checks three downloadable background packs under the app's private files directory.
 * The three arrays are parallel: index 0, 1 and 2 give the zip URL, the preference key and the
 * folder name for type one, three and four. A pack counts as downloaded only when its directory
 * exists and a preference value is stored under its key. deleteBackgroundResources removes the
 * folders named in bgFolderNames.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 背景资源管理工具类
 *
 */
public final class BackgroundResourceUtils {

    /**
     * Each URL is the shared base address plus a zip name, concatenated once when the class is
     * initialized.
     */
    public static final String[] bgPackUrls = {
            ResourceAddress.baseUrl + "BgTypeOne.zip",
            ResourceAddress.baseUrl + "BgTypeThree.zip",
            ResourceAddress.baseUrl + "BgTypeFour.zip"
    };

    public static final String[] bgDownloadKeys = {
            "bg_type_one_new",
            "bg_type_three_new",
            "bg_type_four_new"
    };

    public static final String[] bgFolderNames = {
            "bg_type_one",
            "bg_type_three",
            "bg_type_four"
    };

    /**
     * Both conditions must hold, so a directory left on disk without a stored preference value, or
     * a stored value without the directory, reports false.
     */
    public static boolean isTypeOneDownloaded(Context context) {
        return new File(getTypeOnePath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(bgDownloadKeys[0], null) != null;
    }

    public static boolean isTypeThreeDownloaded(Context context) {
        return new File(getTypeThreePath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(bgDownloadKeys[1], null) != null;
    }

    public static boolean isTypeFourDownloaded(Context context) {
        return new File(getTypeFourPath(context)).exists()
                && PreferenceManager.getDefaultSharedPreferences(context).getString(bgDownloadKeys[2], null) != null;
    }

    /**
     * Joins the background directory with the preference key, e.g.
     * <filesDir>/PhotoEditor/Background/bg_type_one_new.
     */
    public static String getTypeOnePath(Context context) {
        return getBackgroundDir(context) + File.separator + bgDownloadKeys[0];
    }

    public static String getTypeThreePath(Context context) {
        return getBackgroundDir(context) + File.separator + bgDownloadKeys[1];
    }

    public static String getTypeFourPath(Context context) {
        return getBackgroundDir(context) + File.separator + bgDownloadKeys[2];
    }

    private static String getBackgroundDir(Context context) {
        return context.getFilesDir() + "/PhotoEditor/Background";
    }

    public static void deleteBackgroundResources(Context context) {
        try {
            String[] paths = new String[bgFolderNames.length];
            for (int i = 0, size = paths.length; i < size; i++) {
                paths[i] = getBackgroundDir(context) + File.separator + bgFolderNames[i];
            }
            // The try wraps the whole loop, so a thrown exception stops it and is swallowed; later
            // folders may remain and the caller is not told.
            for (String path : paths) {
                if (path != null) {
                    ResourceDeleteUtils.deleteFile(new File(path));
                }
            }
        } catch (Exception ignored) {
        }
    }
}
