/*
 * Signs an outgoing HTTP request with a stored RSA key and adds an Authorization header that names
 * the signed headers. signPostIfPossible fetches the key from RestClientKeyDao and leaves the
 * request unsigned when there is none. Otherwise createSignature and getAuthorizationHeader each
 * walk getAllHeaders in the same order, so the signed text and the listed names line up. The
 * Authorization header is set only after both are built, so it is not part of what was signed.
 * generateMD5Hash is a separate hex-digest helper that the signing path does not use.
 */
package co.syvizo.m.comm.rest.misc;

import android.util.Base64;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.comm.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpRequestBase;

public class SigningUtils {

    private static final LLog LOG = LLogImpl.getLogger(SigningUtils.class, false);

    /**
     * Joins every header as lowercased name, colon, space and raw value, separated by newlines,
     * then signs the UTF-8 bytes with SHA256withRSA and Base64-encodes the result without line
     * breaks. For example, headers Host a and Date b give "host: a\ndate: b". With no headers, an
     * empty string is signed.
     */
    private static String createSignature(HttpRequestBase post, PrivateKey privateKey)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException {
        Header[] headers = post.getAllHeaders();
        boolean first = true;
        StringBuilder headerString = new StringBuilder();
        for (Header header : headers) {
            if (first) {
                first = false;
            } else {
                headerString.append("\n");
            }
            headerString.append(header.getName().toLowerCase() + ": " + header.getValue());
        }

        Signature privateSignature = Signature.getInstance("SHA256withRSA");
        privateSignature.initSign(privateKey);
        privateSignature.update(headerString.toString().getBytes("UTF-8"));

        return Base64.encodeToString(privateSignature.sign(), Base64.NO_WRAP);
    }

    public static String generateMD5Hash(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes by that
            // encoding.
            byte[] messageDigest = md.digest(input.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking gives 0..255, and OR with 0x100 forces three hex digits, so
                // substring(1,3) always yields two. For example, byte 0x0A becomes 0x10A, then
                // "10a", then "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest | 0x100).substring(1, 3);
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionHandler.logAndSendException(e);
        }
        // Reached only when MD5 is unavailable; the exception is reported first and callers get an
        // empty string.
        return "";
    }

    /**
     * Builds for example Signature keyId="7",algorithm="rsa-sha256",headers="host
     * date",signature="...", with names space-separated in getAllHeaders order. That order must
     * match createSignature for the signature to cover the listed headers.
     */
    public static String getAuthorizationHeader(HttpRequestBase post, String signature, int keyId) {
        boolean first = true;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("Signature keyId=\"")
                .append(keyId)
                .append("\",algorithm=\"rsa-sha256\"").append(",headers=\"");
        Header[] headers = post.getAllHeaders();
        for (Header header : headers) {
            if (first) {
                first = false;
            } else {
                stringBuilder.append(" ");
            }

            stringBuilder.append(header.getName().toLowerCase());
        }

        stringBuilder.append("\"").append(",signature=\"").append(signature).append("\"");
        return stringBuilder.toString();
    }

    public static boolean signPostIfPossible(HttpRequestBase post) throws SignConnectionException {
        try {
            RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();

            // A missing key is not an error; false tells the caller that the request goes out
            // unsigned.
            if (restClientKey == null) {
                LOG.v("Not signing: " + post);
                return false;
            } else {
                PrivateKey privateKey = restClientKey.generatePrivateKeyFromRestClientKey();
                // Signs the headers present at this moment, before Authorization is added.
                String signature = createSignature(post, privateKey);
                LOG.v("signature = " + signature);
                // setHeader replaces any existing Authorization header instead of adding a second
                // one.
                post.setHeader("Authorization", getAuthorizationHeader(post, signature, restClientKey.getPrivateKeyId()));
                LOG.v("Signing: " + post);
                return true;
            }
        } catch (PrivateKeyGenerationException e) {
            SignConnectionException exception = new SignConnectionException("could not generate private key");
            exception.initCause(e);
            throw exception;
        } catch (NoSuchAlgorithmException e) {
            SignConnectionException exception = new SignConnectionException("could not find algorithm");
            exception.initCause(e);
            throw exception;
        } catch (InvalidKeyException e) {
            SignConnectionException exception = new SignConnectionException("restClientKey.generatePrivateKeyFromRestClientKey() threw");
            exception.initCause(e);
            throw exception;
        } catch (SignatureException e) {
            SignConnectionException exception = new SignConnectionException("could not create signatur");
            exception.initCause(e);
            throw exception;
        } catch (UnsupportedEncodingException e) {
            SignConnectionException exception = new SignConnectionException("UTF-8 was not found");
            exception.initCause(e);
            throw exception;
        }
    }
}
