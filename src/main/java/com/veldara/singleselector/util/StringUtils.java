/*
 * True only for a non-null string with at least one character.
 */
package com.veldara.singleselector.util;

public final class StringUtils {
    public static boolean isNotEmpty(String source) {
        return source != null && source.length() > 0;
    }
}
