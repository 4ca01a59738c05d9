/*
 * Prepares outgoing HTTP requests: setDefaultHeaders stamps the version, date, JSON content type
 * and locale, and signPostIfPossible adds an RSA-SHA256 Authorization header when a stored client
 * key exists. Signing builds a newline-joined "name: value" string from the current headers and
 * signs it. It then lists the same header names in the Authorization value so the receiver can
 * rebuild that string. Headers must be final before signing, since any header set later is neither
 * signed nor listed.
 */
package co.syvizo.modules.getpacks.data.api.utils;

import android.util.Base64;

import co.syvizo.database.model.RestClientKey;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.modules.rest.exceptions.SignConnectionException;
import co.syvizo.modules.rest.model.RestClientKeyDao;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class RoboSpiceRequestHeaderUtils {

    private static final LLog LOG = LLog.getLogger(RoboSpiceRequestHeaderUtils.class);
    private static final boolean VERBOSE_LOGGING = true;


    /**
     * Static and independent of signing; it has to run before signPostIfPossible for these headers
     * to be part of the signed set.
     */
    public static void setDefaultHeaders(HttpRequest request) {
        HttpHeaders headers = request.getHeaders();

        headers.set("Software-Version", Integer.toString(522));
        // Uses the default-locale short date and time pattern that SimpleDateFormat.getInstance()
        // returns.
        headers.setDate(SimpleDateFormat.getInstance().format(new Date()));
        headers.setContentType("application/json");
        headers.setAccept("application/json");
        headers.set("Locale", ApplicationLanguageController.getUiLocaleForRequestHeader());
    }


    /**
     * Called to sign connection before it opens
     * @throws SignConnectionException
     * @return false if not signed - true if signed
     */
    public boolean signPostIfPossible(HttpRequest request) throws SignConnectionException {
        PrivateKey generatedPrivateKey;

        RestClientKey restClientKey;
        try {
            // With no stored key the request is left untouched and false is returned rather than
            // an exception.
            restClientKey = RestClientKeyDao.tryGetRestClientKey();
            if (restClientKey == null) {
                LOG.v("Not signing: " + request.getUrl().toString());

                return false;
            }

            generatedPrivateKey = restClientKey.generatePrivateKeyFromRestClientKey();

            String encryptedHASignature = createSignature(request, generatedPrivateKey);
            // The header value is built before setAuthorization runs, so Authorization itself is
            // neither listed nor signed. Both helpers walk the same header map, which keeps the
            // listed names in the order used by the signed string.
            request.getHeaders().setAuthorization(getAuthorizationHeader(request, encryptedHASignature , restClientKey.getPrivateKeyId()));

            LOG.v("Signing: " + request.getUrl().toString());

        } catch(PrivateKeyGenerationException e){
            SignConnectionException ex = new SignConnectionException("could not generate private key");
            ex.initCause(e);
            throw ex;
        } catch(NoSuchAlgorithmException e){
            SignConnectionException ex = new SignConnectionException("could not find algorithm");
            ex.initCause(e);
            throw ex;
        } catch(InvalidKeyException e){
            SignConnectionException ex = new SignConnectionException("restClientKey.generatePrivateKeyFromRestClientKey() threw");
            ex.initCause(e);
            throw ex;
        } catch(SignatureException e){
            SignConnectionException ex = new SignConnectionException("could not create signatur");
            ex.initCause(e);
            throw ex;
        } catch(UnsupportedEncodingException e){
            SignConnectionException ex = new SignConnectionException("UTF-8 was not found");
            ex.initCause(e);
            throw ex;
        }

        return true;
    }




    /**
     * Joins every header as its lowercase name, ": " and String.valueOf(value), with single
     * newlines between entries and none at the end. For headers a=x and b=y this gives "a: x\nb:
     * y". Its UTF-8 bytes are signed with SHA256withRSA and returned as unwrapped Base64.
     */
    private static String createSignature(HttpRequest request, PrivateKey generatedPrivateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, InvalidKeyException, UnsupportedEncodingException {
        HttpHeaders headers = request.getHeaders();

        StringBuilder valueBuffer = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : headers.entrySet()) {
            if (first) first = false;
            else valueBuffer.append("\n");

            valueBuffer.append(entry.getKey().toLowerCase()).append(": ");
            valueBuffer.append(String.valueOf(entry.getValue()));
        }
        if(VERBOSE_LOGGING) LOG.v("signing string: " + valueBuffer.toString());

        Signature sign = Signature.getInstance("SHA256withRSA");
        sign.initSign(generatedPrivateKey);

        sign.update(valueBuffer.toString().getBytes("UTF-8"));

        final byte[] realSignature = sign.sign();
        return Base64.encodeToString(realSignature, Base64.NO_WRAP);
    }



    /**
     * Produces Signature
     * keyId="<id>",algorithm="rsa-sha256",headers="<names>",signature="<base64>". The names are
     * the lowercase header names joined by single spaces in map order, for example headers="a b"
     * for the case traced in createSignature.
     */
    private String getAuthorizationHeader(HttpRequest request, String encryptedHASignatureBase64, int privateKeyId) {
        StringBuilder headerValue = new StringBuilder();


        headerValue.append("Signature keyId=\"").append(privateKeyId).
                append("\",algorithm=\"").
                append("rsa-sha256").
                append("\"").
                append(",headers=");


        headerValue.append("\"");
        boolean first = true;
        for (Map.Entry<String, Object> entry : request.getHeaders().entrySet()) {
            if (first) first = false;
            else headerValue.append(" ");

            headerValue.append(entry.getKey().toLowerCase());
        }
        headerValue.append("\"");

        headerValue.append(",signature=\"").append(encryptedHASignatureBase64).append("\"");

        return headerValue.toString();
    }
}
