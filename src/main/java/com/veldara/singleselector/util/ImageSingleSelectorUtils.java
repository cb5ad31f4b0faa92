/*
 * Holds process-wide static state: a current path string and the favorites list, created at class
 * load.
 */
package com.veldara.singleselector.util;

import com.veldara.singleselector.entry.Image;

import java.util.ArrayList;

public final class ImageSingleSelectorUtils {
    public static String currentPath;
    public static ArrayList<Image> favoriteImages;

    static {
        favoriteImages = new ArrayList<>();
    }
}
