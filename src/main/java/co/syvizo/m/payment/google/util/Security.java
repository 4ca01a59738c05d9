package co.syvizo.m.payment.google.util;

import android.text.TextUtils;
import android.util.Base64;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods for verifying signed purchase data.
 */
public class Security {

    private static final LLog LOG = LLogImpl.getLogger(Security.class, true);

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    /**
     * Must match the digest and padding the signer used; with any other value every genuine
     * signature fails to verify.
     */
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey
     *            Base64-encoded public key
     * @throws IllegalArgumentException
     *             if encodedPublicKey is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // Malformed Base64 throws IllegalArgumentException straight from here, while a bad key
            // structure is wrapped into the same type below. Callers get one exception type either
            // way.
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo structure, not a raw RSA
            // modulus.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            LOG.e("Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
        Signature signatureAlgorithm;
        byte[] signatureBytes;
        try {
            // Unlike the key path, a malformed signature is reported as false, not thrown.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            LOG.e("Base64 decoding failed.");
            return false;
        }
        try {
            signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM);
            signatureAlgorithm.initVerify(publicKey);
            // Uses the default charset. The bytes must be exactly the ones that were signed, or
            // verification fails.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(signatureBytes)) {
                LOG.e("Signature verification failed.");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            LOG.e("NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
            LOG.e("Invalid key specification.");
        } catch (SignatureException e) {
            LOG.e("Signature exception.");
        }
        // Every exception path ends here, so true comes only from a successful verify().
        return false;
    }

    /**
     * Verifies that the purchase details were signed and verified with the public key.
     * @param base64PublicKey the business relevant public key
     * @param signedData the purchase data
     * @param signature the purchase verification signature
     * @return true if purchase is well signed, false otherwise
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // TextUtils.isEmpty treats null as empty, so null and "" inputs are all rejected before
        // any decoding.
        if (TextUtils.isEmpty(base64PublicKey)) {
            LOG.e("Purchase verification failed: missing base64PublicKey.");
            return false;
        }

        if (TextUtils.isEmpty(signedData)) {
            LOG.e("Purchase verification failed: missing signedData.");
            return false;
        }

        if (TextUtils.isEmpty(signature)) {
            LOG.e("Purchase verification failed: missing signature.");
            return false;
        }

        // Can still throw IllegalArgumentException for a non-empty but malformed key, so this
        // method does not always return false on bad input.
        PublicKey publicKey = generatePublicKey(base64PublicKey);
        return verify(publicKey, signedData, signature);
    }
}
