/*
 * Keeps the current and base rotation in shared static fields, with -1 marking the base as unset.
 */
package com.brinelin.imageeditlibrary.editimage.util;

public final class RotateHolder {
    public static int rotation;
    public static int baseRotation = -1;

    public static boolean isSideways() {
        // Java keeps the sign of the remainder, so -90 does not count as sideways.
        return rotation % 180 == 90;
    }

    public static boolean isQuarterTurned() {
        boolean quarterTurned = false;

        if (baseRotation == -1) {
            return false;
        }
        // True when rotation and base differ by a quarter turn either way, e.g. base 0 and
        // rotation 270.
        if (Math.abs(rotation - baseRotation) == 90 || Math.abs(rotation - baseRotation) == 270) {
            quarterTurned = true;
        }

        return quarterTurned;
    }

    public static void reset() {
        baseRotation = -1;
        rotation = 0;
    }
}
