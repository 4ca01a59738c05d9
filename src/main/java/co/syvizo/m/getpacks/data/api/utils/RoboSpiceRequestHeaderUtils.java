/*
 * Stamps default headers and timeouts on GetPacks HTTP requests and, when a client key is
 * available, signs them. To sign, it builds a signing string from every header present, signs it
 * with RSA over SHA-256, and writes an Authorization header that names the same headers in the
 * same iteration order. setDefaults has to run before signPostIfPossible, because only headers
 * already set end up covered by the signature. Every crypto failure reaches the caller as a
 * SignConnectionException.
 */
package co.syvizo.m.getpacks.data.api.utils;

import android.util.Base64;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.comm.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.languages.UiLanguageController;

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
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class RoboSpiceRequestHeaderUtils
{
    private static final boolean VERBOSE_LOGGING = true;
    private static final LLog LOG = LLogImpl.getLogger(RoboSpiceRequestHeaderUtils.class, VERBOSE_LOGGING);
    /**
     * US locale keeps the day and month names in English whatever locale the device uses; the
     * result goes into the Date header.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

    private static String createSignature(HttpRequest request, PrivateKey privatekey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException
    {
        HttpHeaders headers = request.getHeaders();

        //-- headers
        StringBuilder signingBase = new StringBuilder();
        {
            // Joins one "name: value" line per header with newlines between them and none at the
            // end; names are lower-cased so they match the list written by getAuthorizationHeader.
            boolean first = true;
            for (Map.Entry<String, Object> e : headers.entrySet())
            {
                if (first) first = false;
                else
                    signingBase.append("\n");

                signingBase.append(e.getKey().toLowerCase()).append(": ");
                signingBase.append(String.valueOf(e.getValue()));
            }
        }

        LOG.v("signing string: " + signingBase.toString());

        // signing
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(privatekey);
        sig.update(signingBase.toString().getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 signature on one line, which it must be to sit inside a header
        // value.
        return Base64.encodeToString(sig.sign(), Base64.NO_WRAP);
    }

    /**
     * Builds a value such as Signature keyId="7",algorithm="rsa-sha256",headers="accept
     * date",signature="..." when the headers iterate as accept, then date.
     */
    private static String getAuthorizationHeader(HttpRequest request, String signature, int keyId)
    {
        StringBuilder headerBuilder = new StringBuilder();
        headerBuilder.append("Signature keyId=\"");
        headerBuilder.append(keyId);
        headerBuilder.append("\",algorithm=\"rsa-sha256\"");
        headerBuilder.append(",headers=\"");

        {
            boolean first = true;
            // Iterates the same header map in the same way as createSignature, so the header list
            // follows the order that was signed; the two loops must stay in step.
            for (Map.Entry<String, Object> e : request.getHeaders().entrySet())
            {
                if (first) first = false;
                else
                    headerBuilder.append(" ");

                headerBuilder.append(e.getKey().toLowerCase());
            }
        }
        headerBuilder.append("\"").append(",signature=\"").append(signature).append("\"");
        return headerBuilder.toString();
    }

    /**
     * Call before signing: these headers become part of the signing string.
     */
    public static void setDefaults(HttpRequest request)
    {
        final HttpHeaders headers = request.getHeaders();
        headers.set("Software-Version", Integer.toString(2031));
        headers.setDate(dateFormat.format(new Date()));
        headers.setContentType("application/json");
        headers.setAccept("application/json");
        headers.set("Locale", UiLanguageController.getUiLocaleForRequestHeader());
        headers.set("Platform", "Android");

        request.setConnectTimeout(ConstantsGetPacks.HTTP_CONNECTION_TIMEOUT_GET_PACKS);
        request.setReadTimeout(ConstantsGetPacks.HTTP_READ_TIMEOUT_GET_PACKS);
    }

    /**
     * @param request The @link(HttpRequest) which should be signed
     * @return true, if it was signed; false otherwise
     */
    public static boolean signPostIfPossible(HttpRequest request) throws SignConnectionException
    {
        // No key means the request goes out unsigned: the method returns false and throws nothing.
        RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();
        if (restClientKey == null)
        {
            LOG.v("Not signing: " + request.getUrl().toString());
            return false;
        }

        try
        {
            // The signature and the Authorization value are both computed before setAuthorization
            // runs, so the new Authorization header is never part of the signed headers.
            String signature = createSignature(request, restClientKey.generatePrivateKeyFromRestClientKey());
            request.getHeaders().setAuthorization(getAuthorizationHeader(request, signature, restClientKey.getPrivateKeyId()));
            LOG.v("Signing: " + StringUtils.removeNewlines(request.getUrl().toString()));
        }
        catch (PrivateKeyGenerationException e)
        {
            // Each checked crypto or encoding exception is wrapped with its cause kept, so callers
            // handle just one exception type.
            SignConnectionException wrapper = new SignConnectionException("could not generate private key");
            wrapper.initCause(e);
            throw wrapper;
        }
        catch (NoSuchAlgorithmException e)
        {
            SignConnectionException wrapper = new SignConnectionException("could not find algorithm");
            wrapper.initCause(e);
            throw wrapper;
        }
        catch (InvalidKeyException e)
        {
            SignConnectionException wrapper = new SignConnectionException("restClientKey.generatePrivateKeyFromRestClientKey() threw");
            wrapper.initCause(e);
            throw wrapper;
        }
        catch (SignatureException e)
        {
            SignConnectionException wrapper = new SignConnectionException("could not create signatur");
            wrapper.initCause(e);
            throw wrapper;
        }
        catch (UnsupportedEncodingException e)
        {
            SignConnectionException wrapper = new SignConnectionException("UTF-8 was not found");
            wrapper.initCause(e);
            throw wrapper;
        }

        // Reached only after the Authorization header has been set.
        return true;
    }
}
