/*
 * A process-wide flag that hideOpenAd clears; nothing here sets it back to true.
 */
package com.media.photo.pro.selfie.camera.ui;

public class Constant {
    /** Cleared when the user leaves for the store page, so no app-open ad follows the return. */
    public static boolean isShowOpenAd = true;

    public static void hideOpenAd() {
        isShowOpenAd = false;
    }
}
