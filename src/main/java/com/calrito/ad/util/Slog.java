/*
 * Holds a global logging switch, enabled by default; setup does nothing.
 */
package com.calrito.ad.util;

public final class Slog {
    public static boolean enabled = true;

    public static void setup() {
    }
}
