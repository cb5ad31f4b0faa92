package torrolio.cameraselie15sdk.common.p063d;

/**
 * Hidden strings stay hidden: nothing is decoded, and every job built on one ends in its own
 * error path.
 */
public final class SecretUtils {
    public static String decrypt(String str) {
        return "";
    }
}
