/*
 * A logging switch that starts off, with setup and log doing nothing.
 */
package torrolio.cameraselie15sdk.common.utils;

public final class LogUtil {
    public static boolean enabled = false;

    public static void setup() { }

    public static void log() { }
}
