/*
 * Provides the hashing and request signing used by RestClientImp. generateMD5Hash gives the hex
 * MD5 of a POST body for its Content-MD5 header. signPostIfPossible loads the stored client key
 * and, when one exists, signs every header currently on the request. It then adds an Authorization
 * header naming the key id, the algorithm and the signed header names in the same order. Callers
 * must therefore set all headers before signing, and any header added afterwards is not covered.
 */
package co.syvizo.m.rest;

import android.util.Base64;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.model.RestClientKey;
import co.syvizo.m.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.rest.exceptions.SignConnectionException;
import co.syvizo.m.rest.model.RestClientKeyDao;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.sql.SQLException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;

public class SigningUtils {

    private static final LLog LOG = LLogImpl.getLogger(SigningUtils.class);

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or an empty string if MD5 is unavailable.
     */
    public static String generateMD5Hash(String s) {
        MessageDigest messageDigest;

        String toReturn = "";

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestBytes = messageDigest.digest(s.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte messageDigestByte : messageDigestBytes) {
                // Setting bit 8 keeps a leading zero: byte 0x0A becomes 0x10A, whose hex form
                // "10a" is cut to "0a", so each byte gives exactly two digits.
                hexString.append(Integer.toHexString(0xFF & messageDigestByte | 0x100).substring(1, 3));
            }
            toReturn = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // The failure is only reported, and the caller receives the empty string.
            ExceptionHandler.logAndSendException(e);
        }

        return toReturn;
    }

    /**
     * Returns false and leaves the request untouched when no key is stored. When one is stored, it
     * sets Authorization and returns true. Key loading, key generation, algorithm, encoding and
     * database failures are each rethrown as SignConnectionException with the original cause.
     */
    public static boolean signPostIfPossible(HttpRequestBase httpPostRequest) throws SignConnectionException {
        try {
            // A null result means no key is stored yet, which is not treated as an error.
            RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
            if(restClientKey == null) {
                LOG.v("Not signing: " + httpPostRequest);
                return false;
            }
            else {
                PrivateKey privateKey = restClientKey.generatePrivateKeyFromRestClientKey();
                String signature = createSignature(httpPostRequest, privateKey);
                LOG.v("signature = " + signature);
                // The signature must be computed before this header is set, or the Authorization
                // header would sign itself.
                final String authorizationHeader = getAuthorizationHeader(httpPostRequest, signature, restClientKey.getPrivateKeyId());
                httpPostRequest.setHeader("Authorization", authorizationHeader);

                LOG.v("Signing: " + httpPostRequest);
                return true;
            }

        } catch (PrivateKeyGenerationException e) {
            SignConnectionException ex = new SignConnectionException("could not generate private key");
            ex.initCause(e);
            throw ex;
        } catch (NoSuchAlgorithmException e) {
            SignConnectionException ex = new SignConnectionException("could not find algorithm");
            ex.initCause(e);
            throw ex;
        } catch (InvalidKeyException e) {
            SignConnectionException ex = new SignConnectionException("restClientKey.generatePrivateKeyFromRestClientKey() threw");
            ex.initCause(e);
            throw ex;
        } catch (SignatureException e) {
            SignConnectionException ex = new SignConnectionException("could not create signatur");
            ex.initCause(e);
            throw ex;
        } catch (UnsupportedEncodingException e) {
            SignConnectionException ex = new SignConnectionException("UTF-8 was not found");
            ex.initCause(e);
            throw ex;
        } catch (SQLException e) {
            SignConnectionException ex = new SignConnectionException("Could not load restClientKey");
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Builds the signing string from every header on the request and signs its UTF-8 bytes with
     * SHA-256 and RSA. Each header becomes one "lowercase-name: value" line, in the request's
     * header order, and the lines are joined by newlines with no trailing newline.
     */
    private static String createSignature(HttpRequestBase httpRequest, PrivateKey generatedPrivateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException {
        StringBuilder valueBuffer = new StringBuilder();
        Header[] headers = httpRequest.getAllHeaders();
        boolean first = true;
        for (Header header : headers) {
            if (first) {
                first = false;
            } else {
                valueBuffer.append("\n");
            }

            // Only the name is lowercased; the value is signed exactly as set, so the Date
            // header's text must match what is sent.
            String appendHeaderValue = header.getName().toLowerCase() + ": " + header.getValue();
            LOG.v("valueBuffer.append( " + appendHeaderValue + " )");
            valueBuffer.append(appendHeaderValue);
        }

        LOG.v("signing string: " + valueBuffer.toString());

        // This pairing must stay consistent with the "rsa-sha256" name written into the
        // Authorization header.
        final String algorithmIdentifier = "SHA256withRSA";
        Signature sig = Signature.getInstance(algorithmIdentifier);

        sig.initSign(generatedPrivateKey);
        sig.update(valueBuffer.toString().getBytes("UTF-8"));

        byte[] signature = sig.sign();

        // NO_WRAP keeps the Base64 text on one line, so it can sit inside a header value.
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }

    /**
     * Produces, for example, Signature keyId="7",algorithm="rsa-sha256",headers="accept
     * content-type date",signature="...". Here headers lists the lowercased names in the same
     * order as createSignature used, so both must read the request in the same state.
     */
    public static String getAuthorizationHeader(HttpRequestBase toSign, String signature, int privateKeyId) {
        StringBuilder headerValue = new StringBuilder();
        headerValue.append("Signature");
        headerValue.append(" ");
        headerValue.append("keyId=").append("\"").append(privateKeyId).append("\"");
        headerValue.append(",");
        headerValue.append("algorithm=").append("\"").append("rsa-sha256").append("\"");
        headerValue.append(",");
        headerValue.append("headers=").append("\"");
        boolean first = true;
        // Reads the headers afresh, so it must be called before Authorization is added or that
        // name would appear in the list.
        for (Header header : toSign.getAllHeaders()) {
            if (first) {
                first = false;
            } else {
                headerValue.append(" ");
            }
            headerValue.append(header.getName().toLowerCase());
        }
        headerValue.append("\"");
        headerValue.append(",");
        // The signature is inserted as given; the caller supplies the Base64 string from
        // createSignature.
        headerValue.append("signature=").append("\"").append(signature).append("\"");

        return headerValue.toString();
    }

}
