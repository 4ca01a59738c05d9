/*
 * Helpers that hash request bodies and sign outgoing requests with the client key stored in the
 * database. signPostIfPossible loads that key; if none is stored, the request stays unchanged.
 * Otherwise it builds newline-separated "name: value" lines from every current header, signs them
 * with SHA256withRSA, and adds an Authorization header that lists the signed header names. The
 * signed text and that name list both walk getAllHeaders in the same order, which keeps them
 * aligned. Key, algorithm, encoding and database errors are rethrown as SignConnectionException
 * with the original as cause.
 */
package co.syvizo.m.application.rest;

import android.util.Base64;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.application.rest.exceptions.SignConnectionException;
import co.syvizo.m.application.rest.model.RestClientKeyDao;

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

    private static final LLog LOG = LLogImpl.getLogger(SigningUtils.class, true);

    /**
     * Returns the MD5 digest as lowercase hex, 32 characters long; if MD5 is missing, the error is
     * reported and the initial value is returned.
     */
    public static String generateMD5Hash(String stringBody) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform's default charset.
            byte[] array = md.digest(stringBody.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // OR-ing with 0x100 always gives three hex digits, and substring(1, 3) keeps a
                // zero-padded pair; for example byte 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // This should not be possible
            ExceptionHandler.logAndSendException(e);
        }

        return md5;
    }


    /**
     * Returns false with the request untouched when no key is stored, and true after adding
     * Authorization; any HttpRequestBase is accepted, GET as well as POST.
     */
    public static boolean signPostIfPossible(HttpRequestBase postRequest) throws SignConnectionException {
        try {
            RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();

            if (null == restClientKey) {
                LOG.v("Not signing: " + postRequest);
                return false;
            } else {
                String signature;
                PrivateKey privateKey = restClientKey.generatePrivateKeyFromRestClientKey();

                // The signature covers the headers as they are at this moment, which includes
                // Date, X-URL and, for POST, Content-MD5.
                signature = createSignature(postRequest, privateKey);


                LOG.v("signature = " + signature);
                // getAuthorizationHeader is evaluated before setHeader, so its name list matches
                // the text just signed and leaves Authorization itself out.
                postRequest.setHeader("Authorization", getAuthorizationHeader(postRequest, signature, restClientKey.getPrivateKeyId()));

                LOG.v("Signing: " + postRequest);

                return true;
            }

        } catch (PrivateKeyGenerationException e) {
            // Each checked failure is mapped to a SignConnectionException with the original as
            // cause; whether that stops the send is decided by sendRequest per route.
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

    private static String createSignature(HttpRequestBase request, PrivateKey generatedPrivateKey)
            throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException {

        //create data to be signed
        Header[] headers = request.getAllHeaders();
        StringBuilder valueBuffer = new StringBuilder();

        boolean first = true;
        String name;
        String value;

        // Headers are joined in request order with newlines between them and none at the end, for
        // example "accept: application/json\ncontent-type: application/json".
        for (Header header : headers) {
            if (first) {
                first = false;
            } else {
                valueBuffer.append("\n");
            }

            // Names are lowercased, but values are used exactly as set.
            name = header.getName().toLowerCase();
            value = header.getValue();

            String appendHeaderValue = name + ": " + value;
            valueBuffer.append(appendHeaderValue);
        }

        //Sign the data
        Signature signature = Signature.getInstance("SHA256withRSA");;

        // SHA256withRSA hashes the UTF-8 bytes of the text with SHA-256 and signs the hash with
        // the RSA private key.
        signature.initSign(generatedPrivateKey);
        signature.update(valueBuffer.toString().getBytes(("UTF-8")));
        byte[] rawSignature = signature.sign();

        // NO_WRAP keeps the Base64 text on one line, as it is placed inside a header value.
        return Base64.encodeToString(rawSignature, Base64.NO_WRAP);
    }

    /**
     * Builds, for example, Signature keyId="3",algorithm="rsa-sha256",headers="accept content-type
     * date",signature="…", with lowercase names separated by spaces in the same order
     * createSignature used.
     */
    public static String getAuthorizationHeader(HttpRequestBase request, String signature, int signingKeyId) {
        StringBuilder headerValue = new StringBuilder();
        headerValue.append("Signature ")
                .append("keyId=")
                .append("\"").append(signingKeyId).append("\",")
                .append("algorithm=").append("\"").append("rsa-sha256").append("\"")
                .append(",headers=").append("\"");
        Header[] headerList = request.getAllHeaders();
        boolean first = true;
        for (Header h : headerList) {
            if (first) {
                first = false;
            } else {
                headerValue.append(" ");
            }
            headerValue.append(h.getName().toLowerCase());
        }

        headerValue.append("\"")
                .append(",signature=")
                .append("\"").append(signature).append("\"");

        return headerValue.toString();
    }

}
