/*
 * Both methods are identity functions, so a null argument comes back null and nothing throws.
 */
package torrolio.cameraselie15sdk.common.utils;

/**
 * The hidden-string helper the adapters call on their "Exc3..."/"g4nv..." texts. By project rule it
 * decodes nothing: decrypt hands the text back as it is, so a job whose only URL is hidden ends in
 * its own error path.
 */
public final class SecretUtils {
    public static String decrypt(String text) {
        return text;
    }

    /**
     * Encodes nothing either: the text comes back as it is.
     */
    public static String encode(String text) {
        return text;
    }
}
