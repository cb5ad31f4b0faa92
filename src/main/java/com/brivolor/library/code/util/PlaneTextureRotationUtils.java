/*
 * Picks one of four fixed corner tables by rotation, copies it, then mirrors the s and t values
 * for the requested flips. Each table holds four (s, t) pairs in the plane's corner order.
 */
package com.brivolor.library.code.util;

import com.brivolor.library.code.constant.Rotation;

/**
 * Texture coordinates for the four plane corners (bottom-left, bottom-right, top-left, top-right),
 * turned by a rotation and optionally flipped.
 */
public final class PlaneTextureRotationUtils {
    public static final float[] TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    private static final float[] TEXTURE_ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    private static final float[] TEXTURE_ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    private static final float[] TEXTURE_ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] coords;
        switch (rotation) {
            case ROTATION_90:
                coords = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                coords = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                coords = TEXTURE_ROTATED_270;
                break;
            // ROTATION_0 and any other value fall back to the unrotated table.
            default:
                coords = TEXTURE_COORDS;
                break;
        }
        // Cloned so the flips never change the shared static tables.
        float[] result = coords.clone();
        for (int i = 0; i < result.length; i += 2) {
            // Example: no rotation with flipHorizontal turns 0,1 1,1 0,0 1,0 into 1,1 0,1 1,0 0,0.
            if (flipHorizontal) {
                result[i] = 1.0f - result[i];
            }
            if (flipVertical) {
                result[i + 1] = 1.0f - result[i + 1];
            }
        }
        return result;
    }
}
