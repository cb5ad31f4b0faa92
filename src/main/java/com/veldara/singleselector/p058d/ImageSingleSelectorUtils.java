package com.veldara.singleselector.p058d;

import android.app.Activity;

import com.veldara.singleselector.ImgCameraProductionSelfie15Activity;
import com.veldara.singleselector.entry.Image;

import java.util.ArrayList;

public final class ImageSingleSelectorUtils {
    public static String currentPath;
    /**
     * One process-wide mutable list, created once when the class loads. Every caller reads and
     * writes the same instance.
     */
    public static ArrayList<Image> favoriteImages;

    static {
        ArrayList<Image> arrayList = new ArrayList<>();
        favoriteImages = arrayList;
    }

    public static void launchSelector(Activity activity, String cameraRootPath) {
        ImgCameraProductionSelfie15Activity.start(activity, cameraRootPath);
    }
}
