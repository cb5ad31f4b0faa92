package torrolio.brivolor.library.code.billing;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Signature checks for purchase data.
 */
public final class Security {
    /**
     * Verifies that the data was signed with the given signature.
     * @param publicKey the public key to verify the signature with
     * @param signedData the signed string
     * @param signature the Base64-encoded signature for the data
     * @return true if the signature matches, false otherwise
     */
    public static boolean verifySignature(PublicKey publicKey, String signedData,
                                           String signature) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which the outer catch turns into
            // false.
            byte[] decoded_signature = Base64.decode(signature, Base64.DEFAULT);

            Signature sig = null;
            try {
                sig = Signature.getInstance("SHA1withRSA");
                sig.initVerify(publicKey);
                // The data is hashed using the platform default charset, so it must match the
                // bytes that were signed.
                sig.update(signedData.getBytes());
                return sig.verify(decoded_signature);

            } catch (InvalidKeyException e) {
            } catch (SignatureException e) {
            } catch (NoSuchAlgorithmException e) {
                // A bad key or signature falls through to return false. A missing algorithm is
                // rethrown unchecked.
                throw new RuntimeException(e);
            }
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @return the key, or null if the key specification is invalid
     */
    public static PublicKey decodePublicKey(String encodedPublicKey) {
        KeyFactory keyFactory = null;
        try {
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo encoding. An invalid spec is
            // logged and null is returned.
            keyFactory = KeyFactory.getInstance("RSA");
            // Malformed Base64 is not caught in this method and propagates as
            // IllegalArgumentException.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
            
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            try {
                throw new IOException("Invalid key specification: " + e);
            }catch(IOException exception){
                exception.printStackTrace();
            }
        }
        return null;
    }
}
