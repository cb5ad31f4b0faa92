/*
 * The four right-angle rotations, listed from zero to 270 degrees.
 */
package com.brivolor.library.code.constant;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
