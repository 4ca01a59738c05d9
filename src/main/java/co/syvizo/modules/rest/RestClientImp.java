/*
 * Sends JSON requests to one fixed URL over AndroidHttpClient and turns the replies into
 * BasicResponse objects. Both public send methods add default headers, POST also adds a body and
 * its MD5 hex hash, and sendRequest then signs the headers with a stored RSA key when one exists,
 * executes with 5-second timeouts and maps the body through Jackson. The ETag from setETag stays
 * on the instance and goes out as If-None-Match on each later request. Headers must be complete
 * before signing, because the signature and the Authorization header both cover whatever headers
 * the request holds at that moment.
 */
package co.syvizo.modules.rest;

import android.net.http.AndroidHttpClient;
import android.util.Base64;

import co.syvizo.database.model.RestClientKey;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.languages.ApplicationLanguageController;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.exceptions.PrivateKeyGenerationException;
import co.syvizo.modules.rest.exceptions.ResponseCodeException;
import co.syvizo.modules.rest.exceptions.SignConnectionException;
import co.syvizo.modules.rest.exceptions.WrappedSendRequestException;
import co.syvizo.modules.rest.model.RestClientKeyDao;
import co.syvizo.modules.rest.newauth.api.BasicResponse;
import co.syvizo.modules.rest.utils.ResponseCodesV4;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class RestClientImp<Response extends BasicResponse> implements RestClient<Response> {

    private static final LLog LOG = LLog.getLogger(RestClientImp.class);

    /**
     * When true, sendRequest logs every request header and the response code at verbose level.
     */
    private static final boolean VERBOSE_LOGGING = true;

    /**
     * Set by setETag and read by addDefaultHeader on each request; null or empty sends no
     * If-None-Match.
     */
    private String eTag;
    private final String URL;
    private SimpleDateFormat dateFormat;

    private ObjectMapper mapper;

    public RestClientImp(String url) {
        this.URL = url;
        // Formats the Date header; the US locale keeps day and month names in English, and GMT
        // makes the offset +0000 whatever the device zone.
        dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        this.mapper = new ObjectMapper();
        // With auto-detection off for all accessors and fields, Jackson reads and writes only
        // members that carry explicit Jackson annotations.
        this.mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        this.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
    }

    @Override
    public Response sendGetRequest(Class<Response> responseClass) throws IOException, InvalidCertificateException {
        HttpGet httpGet = new HttpGet(URL);
        // Headers are set before sendRequest because signing covers only the headers present at
        // that point.
        addDefaultHeader(httpGet);
        return sendRequest(httpGet, responseClass);
    }

    @Override
    public <T> Response sendPostRequest(T requestObject, Class<Response> responseClass)
            throws IOException, InvalidCertificateException {

        LOG.i("sendPostRequest: URL = " + URL);

        StringWriter stringWriter = new StringWriter();
        // Written with the restricted mapper, so the body holds only annotated members.
        mapper.writeValue(stringWriter, requestObject);
        String stringBody = stringWriter.toString();

        // Content-MD5 is added after the default headers, so it too is part of the signed string
        // and the Authorization header list.
        HttpPost httppost = new HttpPost(URL);
        // addDefaultHeader returns the same object it was given, so the cast cannot fail.
        httppost = (HttpPost) addDefaultHeader(httppost);

        // set hash for payload
        httppost.setHeader("Content-MD5", generateMD5Hash(stringBody));

        // set string body entity
        StringEntity body = new StringEntity(stringBody, "UTF-8");
        httppost.setEntity(body);

        LOG.v("body: " + stringBody);

        return sendRequest(httppost, responseClass);
    }

    private Response sendRequest(HttpRequestBase request, Class<Response> responseClass)
            throws IOException, InvalidCertificateException {
        LOG.i("sendRequest: URL = " + URL);

        LOG.v("Response class: " + responseClass);

        // sign if a client key is available
        try {
            // A signing failure is reported and the request still goes out unsigned; a missing key
            // just skips signing.
            signPostIfPossible(request);
        } catch (SignConnectionException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // print header
        if (VERBOSE_LOGGING) {
            LOG.v("Header:");
            for (Header h : request.getAllHeaders()) {
                LOG.v(h.getName() + ": " + h.getValue());
            }
        }

        // A new client per call, closed in the finally below whether or not the request succeeds.
        AndroidHttpClient httpclient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));

        HttpParams httpParameters = new BasicHttpParams();
        // Connection and socket-read timeouts of 5000 ms each.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
        request.setParams(httpParameters);

        Response responseObject;

        HttpResponse response;
        // -1 stays in the wrapped exception when execute fails before any status arrives.
        int responseCode = -1;

        try {
            try {
                // open connection
                response = httpclient.execute(request);

                // get response Code from stream
                responseCode = response.getStatusLine().getStatusCode();

                String log = "RestClient got status code: " + responseCode + " for URL " + request.getURI();

                boolean errorResponse = false;

                // Error statuses are only flagged here; whether they throw depends on the body
                // below.
                if (ResponseCodesV4.isErrorResponse(responseCode)) {
                    LOG.e(log);
                    errorResponse = true;
                } else {
                    LOG.d(log);
                }

                // get response paylod
                HttpEntity httpEntity = response.getEntity();

                // read the payload only if the entity exists and has content
                if (httpEntity != null && httpEntity.getContentLength() != 0L) {
                    // Reached for a known, positive length and for an unknown one (reported as a
                    // negative value); a body that turns out empty counts as empty.
                    InputStream inputStream;
                    inputStream = response.getEntity().getContent();

                    // JSON to POJO
                    StringWriter responseWriter = new StringWriter();
                    IOUtils.copy(inputStream, responseWriter);
                    String responseString = responseWriter.toString();

                    // LOG
                    String responseLogString = "Server response: " + responseString;
                    if (errorResponse) {
                        LOG.e(responseLogString);
                    } else {
                        LOG.d(responseLogString);
                    }

                    // throw error code exception for the caller to parse server response
                    if (errorResponse && !responseString.isEmpty()) {
                        // An error status whose body is empty skips this throw and instead yields
                        // a default-constructed response carrying that status.
                        throw new ResponseCodeException(responseLogString, responseCode);
                    }

                    try {
                        // An empty body still yields a fresh instance, so the checks below never
                        // see null.
                        responseObject = responseString.isEmpty() ? responseClass.newInstance() : (Response) mapper.readValue(responseString, responseClass);
                    } catch (JsonProcessingException e) {
                        // The raw body becomes the message, keeping the unparseable text for the
                        // logs.
                        IOException iOException = new IOException(responseString);
                        iOException.initCause(e);
                        throw iOException;
                    }

                    if (VERBOSE_LOGGING) {
                        LOG.v("R:" + responseCode);
                    }
                } else {
                    try {
                        // No entity or a declared length of zero gives a default instance, which
                        // needs a reachable no-argument constructor.
                        responseObject = responseClass.newInstance();
                    } catch (InstantiationException e) {
                        throw new RuntimeException(responseClass.getName() + " must have a zero argument Constructor ", e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(responseClass.getName() + " was not accessable ", e);
                    }
                }

                // A body reporting error code 6 becomes InvalidCertificateException; like every
                // exception raised in this block, it is wrapped by the catch below.
                if (responseObject.getError() != null && responseObject.getError().getCode() == 6) {
                    throw new InvalidCertificateException(responseObject.toString());
                }

                // set into object
                responseObject.setServerStatusCode(response.getStatusLine().getStatusCode());
                responseObject.setResponseHeader(response.getAllHeaders());
            } catch (Exception e) {
                // Every failure from execute through mapping, including the exceptions thrown
                // above, leaves as this wrapper with the URL and the last known status code.
                WrappedSendRequestException wrappedSendRequestException = new WrappedSendRequestException(URL, responseCode);
                wrappedSendRequestException.initCause(e);
                throw wrappedSendRequestException;
            }
        }
        finally {
            httpclient.close();
        }
        return responseObject;
    }

    @Override
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Uses setHeader, so calling it again replaces values instead of duplicating them.
     */
    private HttpRequestBase addDefaultHeader(HttpRequestBase request) {
        request.setHeader("Accept", "application/json");
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Software-Version", Integer.toString(522));
        // X-URL is the method, a space and the full request URI, so the signature also covers the
        // target.
        request.setHeader("X-URL", generateXUrlHeaderValue(request));
        // Date is taken when headers are built, before signing, so the timestamp is part of the
        // signed string.
        request.setHeader("Date", dateFormat.format(new Date()));
        request.setHeader("Locale", ApplicationLanguageController.getUiLocaleForRequestHeader());

        if (eTag != null && !eTag.isEmpty()) {
            request.setHeader("If-None-Match", eTag);
        }

        return request;
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, or an empty string if MD5 is
     * unavailable.
     */
    private String generateMD5Hash(String string) {
        String returnVal = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset.
            byte[] array = md.digest(string.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // OR-ing 0x100 forces three hex digits and substring(1,3) keeps the last two, so
                // leading zeros survive: byte 0x0A gives "10a", then "0a".
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1,3));
            }
            returnVal = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return returnVal;
    }

    private String generateXUrlHeaderValue(HttpRequestBase request) {
        return request.getMethod() + " " + request.getURI().toString();
    }

    private boolean signPostIfPossible(HttpRequestBase request) throws SignConnectionException {
        // A null key means none is stored; the request stays unsigned and false is returned.
        RestClientKey restClientKey = RestClientKeyDao.tryGetRestClientKey();

        if (restClientKey == null) {
            LOG.v("Not signing: " + URL);
            return false;
        } else {
            try {
                PrivateKey privateKey = restClientKey.generatePrivateKeyFromRestClientKey();
                // Signature and header list are both built from the current headers before
                // Authorization is added, so Authorization itself is never signed or listed.
                String signature = createSignature(request, privateKey);
                String header = getAuthorizationHeader(request,
                        signature,
                        restClientKey.getPrivateKeyId());

                request.setHeader("Authorization", header);
                LOG.v("Signing: " + URL);
                return true;

            } catch (PrivateKeyGenerationException e) {
                // Each checked crypto or encoding failure is rethrown as SignConnectionException
                // with the original as cause.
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
            }
        }
    }

    /**
     * Signs the request's headers with the given private key (SHA256withRSA) and returns the
     * Base64 encoded signature.
     */
    private static String createSignature(
            HttpRequestBase request,
            PrivateKey generatedPrivateKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, UnsupportedEncodingException {

        // Headers come in the order they were set; getAuthorizationHeader walks the same array, so
        // its list matches the signed lines one for one.
        Header[] headers = request.getAllHeaders();

        StringBuilder valueBuffer = new StringBuilder();
        // The outer loop runs once because of the break, and first only drops the newline before
        // the first line; Accept and Content-Type give "accept: application/json\ncontent-type:
        // application/json", names lowercased, values unchanged.
        for (boolean first = true; true;) {
            for (Header header : headers) {
                if (first) {
                    first = false;
                } else {
                    valueBuffer.append("\n");
                }
                valueBuffer.append(header.getName().toLowerCase()).append(": ");
                valueBuffer.append(header.getValue());
            }
            break;
        }

        LOG.v("signing string: " + valueBuffer.toString());


        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(generatedPrivateKey);
        signature.update(valueBuffer.toString().getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on one line so it fits in a header value.
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private String getAuthorizationHeader(HttpRequestBase request,
                                          String signature,
                                          int keyId) {
        StringBuilder headerValue = new StringBuilder();
        // Builds, for example, Signature keyId="7",algorithm="rsa-sha256",headers="accept
        // content-type ...",signature="..." with the names taken from the request.
        headerValue.append("Signature")
                .append(" ")
                .append("keyId=\"").append(keyId).append("\"")
                .append(",algorithm=\"rsa-sha256\"")
                .append(",headers=\"");
        // header names in lowercase

        boolean first = true;
        // Names are lowercased and space-separated, in the same order as the lines of the signed
        // string.
        for (Header h : request.getAllHeaders()) {
            if (first) {
                first = false;
            } else {
                headerValue.append(" ");
            }
            headerValue.append(h.getName().toLowerCase());
        }
        headerValue.append("\"")
                .append(",signature=\"")
                .append(signature)
                .append("\"");

        return headerValue.toString();
    }

}
