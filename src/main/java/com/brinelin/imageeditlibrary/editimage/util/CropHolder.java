/*
 * Holds a crop width and height in shared static fields. Both at zero means no crop, and swapCrop
 * exchanges them, e.g. 400 by 300 becomes 300 by 400.
 */
package com.brinelin.imageeditlibrary.editimage.util;

public final class CropHolder {
    public static int cropHeight;
    public static int cropWidth;

    public static boolean hasCrop() {
        // Either dimension at zero counts as no crop.
        return cropWidth != 0 && cropHeight != 0;
    }

    public static void swapCrop() {
        int width = cropWidth;
        cropWidth = cropHeight;
        cropHeight = width;
    }

    public static void reset() {
        cropHeight = 0;
        cropWidth = 0;
    }
}
