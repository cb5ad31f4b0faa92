/*
 * Maps tag positions to remote PNG files and local paths, and reports which tags are present.
 * tagUrls and tagFileNames are parallel arrays of 15 entries. Positions 0 to 3 hold empty strings
 * and always count as available; positions 4 to 14 need a download. A downloadable tag is present
 * when the preference keyed by its file name holds the path of an existing file.
 * deleteTagResources clears a separate Tags folder.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 标签资源管理工具类
 *
 */
public final class TagResourceUtils {

    public static final String[] tagUrls = {
            "",
            "",
            "",
            "",
            ResourceAddress.baseUrl + "Tags/tag7.9.png",
            ResourceAddress.baseUrl + "Tags/tag9.9.png",
            ResourceAddress.baseUrl + "Tags/tag10.9.png",
            ResourceAddress.baseUrl + "Tags/tag11.9.png",
            ResourceAddress.baseUrl + "Tags/tag12.9.png",
            ResourceAddress.baseUrl + "Tags/tag13.9.png",
            ResourceAddress.baseUrl + "Tags/tag14.9.png",
            ResourceAddress.baseUrl + "Tags/tag15.9.png",
            ResourceAddress.baseUrl + "Tags/tag16.9.png",
            ResourceAddress.baseUrl + "Tags/tag19.9.png",
            ResourceAddress.baseUrl + "Tags/tag20.9.png"
    };

    public static final String[] tagFileNames = {
            "", "", "", "",
            "tag7.9.png",
            "tag9.9.png",
            "tag10.9.png",
            "tag11.9.png",
            "tag12.9.png",
            "tag13.9.png",
            "tag14.9.png",
            "tag15.9.png",
            "tag16.9.png",
            "tag19.9.png",
            "tag20.9.png"
    };

    public static boolean isTagDownloaded(Context context, int position) {
        if (position < 4) { // 前四个标签无需下载
            return true;
        }
        // The key is the file name, so position 4 reads key tag7.9.png. A position of 15 or more
        // throws ArrayIndexOutOfBoundsException.
        String sp = PreferenceManager.getDefaultSharedPreferences(context).getString(tagFileNames[position], null);
        return sp != null && new File(sp).exists();
    }

    public static String getTagPath(Context context, int position) {
        // For example, position 4 yields <filesDir>/PhotoEditor/Tags_new/tag7.9.png. Positions 0
        // to 3 have no file, so they throw.
        if (position >= 4) { // 判断一下，position错误直接抛异常
            return getTagDir(context) + File.separator + tagFileNames[position];
        } else {
            throw new RuntimeException("position error!");
        }
    }

    public static String getTagDir(Context context) {
        return context.getFilesDir() + "/PhotoEditor/Tags_new";
    }

    public static final String[] tagDeletePaths = {
            "/PhotoEditor/Tags"
    };

    /**
     * Removes <filesDir>/PhotoEditor/Tags, not the Tags_new directory returned by getTagDir, and
     * swallows any exception.
     */
    public static void deleteTagResources(Context context) {
        try {
            String[] paths = new String[tagDeletePaths.length];
            for (int i = 0, size = paths.length; i < size; i++) {
                paths[i] = context.getFilesDir() + tagDeletePaths[i];
            }
            for (String path : paths) {
                if (path != null) {
                    ResourceDeleteUtils.deleteFile(new File(path));
                }
            }
        } catch (Exception ignored) {
        }
    }

}
