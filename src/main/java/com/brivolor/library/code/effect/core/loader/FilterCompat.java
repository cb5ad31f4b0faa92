/*
 * Holds mutable filter flags and a filter name as static fields shared across the process.
 */
package com.brivolor.library.code.effect.core.loader;

public final class FilterCompat {
    public static boolean applied = false;
    public static String filterName;
    public static boolean enabled = true;
}
