/*
 * Maps typeface positions to remote TTF files and local paths under
 * <filesDir>/PhotoEditor/Typeface. fontUrls and fontFileNames are parallel arrays of 12 entries.
 * Positions 0 and 1 are empty and always count as available. Any other position is available only
 * when the preference keyed by its file name holds the path of an existing file.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 字体资源管理工具类
 *
 */
public final class TypefaceResourceUtils {

    public static final String[] fontUrls = {
            "",
            "",
            ResourceAddress.baseUrl + "Typeface/agentletouch.ttf",
            ResourceAddress.baseUrl + "Typeface/agnezlovely.ttf",
            ResourceAddress.baseUrl + "Typeface/beneathyourbeautiful.ttf",
            ResourceAddress.baseUrl + "Typeface/bpilialena.ttf",
            ResourceAddress.baseUrl + "Typeface/cool.ttf",
            ResourceAddress.baseUrl + "Typeface/crusogp.ttf",
            ResourceAddress.baseUrl + "Typeface/cutiepatootiehollow.ttf",
            ResourceAddress.baseUrl + "Typeface/cutiepatootieskinny.ttf",
            ResourceAddress.baseUrl + "Typeface/deltahey.ttf",
            ResourceAddress.baseUrl + "Typeface/eutemia.ttf"
    };

    public static final String[] fontFileNames = {
            "", "",
            "agentletouch.ttf",
            "agnezlovely.ttf",
            "beneathyourbeautiful.ttf",
            "bpilialena.ttf",
            "cool.ttf",
            "crusogp.ttf",
            "cutiepatootiehollow.ttf",
            "cutiepatootieskinny.ttf",
            "deltahey.ttf",
            "eutemia.ttf"
    };

    public static boolean isTypefaceDownloaded(Context context, int position) {
        if (position < 2) { // 前两个字体无需下载
            return true;
        }
        // Positions of 12 or more throw ArrayIndexOutOfBoundsException. For example, position 2
        // reads key agentletouch.ttf.
        String sp = PreferenceManager.getDefaultSharedPreferences(context).getString(fontFileNames[position], null);
        return sp != null && new File(sp).exists();
    }

    public static String getTypefacePath(Context context, int position) {
        // For example, position 6 gives <filesDir>/PhotoEditor/Typeface/cool.ttf. Positions below
        // 2 have no file and throw RuntimeException.
        if (position >= 2) { // 判断一下，position错误直接抛异常
            return getTypefaceDir(context) + File.separator + fontFileNames[position];
        } else {
            throw new RuntimeException("position error!");
        }
    }

    public static String getTypefaceDir(Context context) {
        return context.getFilesDir() + "/PhotoEditor/Typeface";
    }

}
