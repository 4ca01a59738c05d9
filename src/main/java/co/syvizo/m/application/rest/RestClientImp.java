/*
 * HTTP client that sends JSON GET or POST requests to one fixed URL and maps the reply onto a
 * BasicResponse subclass chosen by the caller. Both send methods set the default headers first,
 * and POST also serializes its body and adds the body's MD5. sendRequest then signs the request
 * when a client key is stored, runs it on a new AndroidHttpClient with 30-second timeouts, and
 * parses a 200 or 201 body. Serialization and network failures are rethrown as
 * RestClientSendException, and their severity says whether error reporting should send them. An
 * ETag set beforehand is read by addDefaultHeader.
 */
package co.syvizo.m.application.rest;

import android.net.http.AndroidHttpClient;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.exceptions.ResponseCodeException;
import co.syvizo.m.application.rest.exceptions.RestClientNotModifiedException;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.exceptions.RestMinorTrackingException;
import co.syvizo.m.application.rest.exceptions.SignConnectionException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.application.rest.newauth.api.Request;
import co.syvizo.m.languages.ApplicationLanguageController;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.api.client.http.HttpResponseException;

import java.io.InputStream;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Implementation Handles the Request/Response Lifecycle
 */
public class RestClientImp<Response extends BasicResponse> implements RestClient<Response> {

    private static final LLog LOG = LLogImpl.getLogger(RestClientImp.class, true);

    // -----------------------------------------------
    // Members
    // -----------------------------------------------
    private final String URL;

    /**
     * Formats the Date header in HTTP-date style: Locale.US keeps day and month names in English
     * whatever the device language, and the constructor fixes the zone to GMT.
     */
    private SimpleDateFormat dateFormat;
    /**
     * One Jackson mapper serializes POST bodies and parses responses; because the constructor
     * switches off auto-detection, only members explicitly annotated for Jackson are read or
     * written.
     */
    private ObjectMapper mapper;

    /**
     * When non-empty, addDefaultHeader sends this value as If-None-Match; a 304 reply then shows
     * up as RestClientNotModifiedException.
     */
    private String eTag;

    /**
     * Starts as None; setRouteIdentifier replaces it, and so does each POST, which stores the
     * request's own identifier.
     */
    private RouteIdentifier routeIdentifier = RouteIdentifier.None;

    // -----------------------------------------------
    // Constructors
    // -----------------------------------------------
    /**
     * Constructor of the {@link RestClientImp}
     * @param url Url that is to trigger
     */
    public RestClientImp(String url) {
        this.URL = url;
        // The pattern gives abbreviated day name, day of month, month name, four-digit year,
        // 24-hour time and a numeric offset, which is +0000 once the zone is GMT.
        this.dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.mapper = new ObjectMapper();
        // Visibility NONE for every accessor, then for fields again, so unannotated getters,
        // setters and fields are ignored in both directions.
        mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
    }

    @Override
    public Response sendGetRequest(RouteIdentifier identifier, Class<Response> responseClass) throws RestClientSendException {
        HttpGet httpGet = new HttpGet(URL);
        // Headers are added before sendRequest signs, because the signature covers exactly the
        // headers present at that point; a GET has no body, so it gets no Content-MD5.
        addDefaultHeader(httpGet);
        return sendRequest(identifier, httpGet, responseClass);
    }

    @Override
    public <T extends Request> Response sendPostRequest(T resource, Class<Response> responseClass) throws RestClientSendException {

        LOG.d("sendPostRequest: URL = " + URL);

        HttpPost httppost = new HttpPost(URL);

        StringWriter writer;
        String stringBody;
        try {
            writer = new StringWriter();
            // The body is serialized first because the Content-MD5 header and the entity both need
            // the final string.
            mapper.writeValue(writer, resource);

            stringBody = writer.toString();

            // The identifier is kept on the client, and sendRequest also receives it directly as a
            // parameter further down.
            routeIdentifier = resource.getIdentifier();

            // The default headers and Content-MD5 must be set before sendRequest runs, since
            // createSignature signs only the headers present then.
            addDefaultHeader(httppost);
            httppost.setHeader("Content-MD5", SigningUtils.generateMD5Hash(stringBody));

            // The entity holds the same string, encoded as UTF-8.
            StringEntity body = new StringEntity(stringBody, "UTF-8");

            httppost.setEntity(body);
            LOG.v("body: " + stringBody);
        } catch (SocketTimeoutException e) {
            RestClientSendException restClientSendException = new RestClientSendException("SocketTimeout for " + this.URL);
            restClientSendException.initCause(e);
            restClientSendException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw restClientSendException;
        } catch (HttpResponseException e) {
            // Carries the URL and the HTTP status code from the exception.
            RestClientSendException restClientSendException = new RestClientSendException(this.URL, e.getStatusCode());
            restClientSendException.initCause(e);
            restClientSendException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw restClientSendException;
        } catch (Exception e) {
            RestClientSendException exception = new RestClientSendException("Unknown exception for " + URL);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.SEND);
            throw exception;
        }

        // In sendRequest, the request's identifier decides whether a signing failure stops the
        // send.
        return sendRequest(resource.getIdentifier(), httppost, responseClass);
    }

    @Override
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public void setRouteIdentifier(RouteIdentifier routeIdentifier) {
        this.routeIdentifier = routeIdentifier;
    }

    /**
     * Sends the Request
     *
     * @param httpRequestBase typically HttpPost
     * @throws RestClientSendException
     * @return {@link BasicResponse}
     */
    private Response sendRequest(RouteIdentifier identifier, HttpRequestBase httpRequestBase, Class<Response> responseClass) throws RestClientSendException {
        LOG.d("sendRequest( HttpRequestBase = " + httpRequestBase + " , ResponseClass = " + responseClass + " )");
        // Stays null unless the status is 200 or 201; every other status path throws, so a value
        // reaches the return only on success.
        Response honestResponse = null;
        HttpResponse response = null;
        // -1 means no status arrived; the exception carries it when execute itself fails.
        int responseCode = -1;

        try {
            // Signing happens before the header dump and the execution, so the logged headers and
            // the sent request both include Authorization when a key exists.
            SigningUtils.signPostIfPossible(httpRequestBase);
        } catch (SignConnectionException e) {
            // For routes whose identifier asks for it, a signing failure stops the send with SEND
            // severity and an invalid-certificate flag; other routes report a minor tracking
            // exception and send the request unsigned.
            if (identifier.throwOnSignEx()) {
                RestClientSendException exception = new RestClientSendException("Signing Exception for " + URL);
                exception.initCause(e);
                exception.updateSeverity(RestClientSendException.Severity.SEND);
                exception.setInvalidCert();

                throw exception;
            } else {
                String logMessage = "SendRequest signing failed. Continue. Route: " + identifier;
                RestMinorTrackingException restMinorTrackingException = new RestMinorTrackingException(logMessage);
                ExceptionHandler.logAndSendException(restMinorTrackingException);
            }
        }

        LOG.v("REST CLIENT HEADERS START");
        for (Header h : httpRequestBase.getAllHeaders()) {
            LOG.v(h.getName() + ": " + h.getValue());
        }
        LOG.v(" REST CLIENT HEADERS END");

        // A new client for each call, closed in the finally block; its user agent comes from the
        // JVM property http.agent.
        final AndroidHttpClient httpclient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));

        HttpParams httpParameters = new BasicHttpParams();
        // 30 000 ms each for connecting and for socket reads; when they run out, the result is
        // ConnectTimeoutException or SocketTimeoutException, which are mapped to DO_NOT_SEND
        // below.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);

        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
        // The parameters go on the request, so they apply to this one execution.
        httpRequestBase.setParams(httpParameters);

        try {

            response = httpclient.execute(httpRequestBase);

            responseCode = response.getStatusLine().getStatusCode();
            LOG.v("RestClient got status code: " + responseCode + " for URL " + httpRequestBase.getURI());

            // Only 200 and 201 count as success; 304 and every other code lead to a throw.
            if (responseCode == HttpResponseCode.OK.value || responseCode == HttpResponseCode.CREATED.value) {
                HttpEntity httpEntity = response.getEntity();

                // getContentLength is negative when the length is unknown, so such bodies are
                // read here as well.
                if (httpEntity != null && httpEntity.getContentLength() != 0) {
                    // Reads the whole body into a String with commons-io before Jackson parses it.
                    InputStream inputStream = response.getEntity().getContent();
                    StringWriter writer = new StringWriter();

                    org.apache.commons.io.IOUtils.copy(inputStream, writer);
                    String theString = writer.toString();

                    // A body of unknown length may still turn out empty.
                    honestResponse = theString.isEmpty() ? responseClass.newInstance() : mapper.readValue(theString, responseClass);
                    // Error code 6 inside a successful reply becomes an
                    // InvalidCertificateException; depending on its type, the catch blocks below
                    // either rethrow it as it is or wrap it with SEND severity.
                    if (honestResponse.getError() != null && honestResponse.getError().getCode() == 6) {
                        throw new InvalidCertificateException(honestResponse.toString());
                    }
                } else {
                    // Response has no content --> This is not an Error
                    // but still we have to deal with this void state
                    LOG.i("httpEntity == null OR httpEntity.getContentLength() == 0");
                    try {
                        // With no body, an empty instance is returned; the class needs an
                        // accessible no-argument constructor, and the RuntimeException thrown
                        // otherwise is still caught by catch (Exception) below and wrapped with
                        // SEND severity.
                        honestResponse = responseClass.newInstance();
                    } catch (InstantiationException e) {
                        throw new RuntimeException(responseClass.getName() + " must have a zero argument Constructor ", e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(responseClass.getName() + " was not accessable ", e);
                    }
                }

                // The status code and all response headers are attached to the result for callers.
                honestResponse.setServerStatusCode(response.getStatusLine().getStatusCode());
                honestResponse.setResponseHeader(response.getAllHeaders());

            } else if (responseCode == HttpResponseCode.NOT_MODIFIED.value) {
                // Signals 304 Not Modified, the reply to a matching If-None-Match.
                throw new RestClientNotModifiedException(httpRequestBase.getURI().toString());
            } else {
                // The error body is only logged; a read failure here, including a null entity, is
                // dropped so that the status-code exception below still goes out.
                try {
                    InputStream inputStream = response.getEntity().getContent();
                    StringWriter writer = new StringWriter();
                    org.apache.commons.io.IOUtils.copy(inputStream, writer);
                    String responseString = writer.toString();
                    LOG.i("response: " + responseString);
                } catch (Exception e) {
                    // Fail silently
                }
                // The ResponseCodeException with status and URI becomes the cause, and no severity
                // is set here; for example a 500 gives RestClientSendException(URL, 500).
                ResponseCodeException responseCodeException = new ResponseCodeException(responseCode, httpRequestBase.getURI().toString());
                RestClientSendException restClientSendException = new RestClientSendException(URL, responseCode);
                restClientSendException.initCause(responseCodeException);
                throw restClientSendException;
            }

        } catch (RestClientSendException e) {
            // Do not wrap this one in other restMinorTrackingException
            throw e; // Happens eg. on RestClientNotModifiedException
        } catch (ConnectTimeoutException|SSLException|UnknownHostException|SocketTimeoutException e) {
            // Network-level failures: connect timeout, TLS error, unresolved host or read timeout.
            // They are marked DO_NOT_SEND and carry -1 when no status arrived.
            RestClientSendException restClientSendException = new RestClientSendException(URL, responseCode);
            restClientSendException.initCause(e);
            restClientSendException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw restClientSendException;
        } catch (Exception e) {
            // Everything else, such as Jackson parse errors or reflection errors from newInstance,
            // is marked SEND.
            RestClientSendException restClientSendException = new RestClientSendException(URL, responseCode);
            restClientSendException.initCause(e);
            restClientSendException.updateSeverity(RestClientSendException.Severity.SEND);
            throw restClientSendException;

        } finally {

            // Runs on success and on every failure, so the per-call client is always released.
            httpclient.close();

        }
        return honestResponse;

    }

    private HttpRequestBase addDefaultHeader(HttpRequestBase httpRequestBase) {
        // Standard Headers
        httpRequestBase.setHeader("Accept", "application/json");
        // setHeader replaces any header with the same name, so repeated calls on one request
        // create no duplicates.
        httpRequestBase.setHeader("Content-Type", "application/json");
        // A fixed version, sent as the decimal string "913".
        httpRequestBase.setHeader("Software-Version", Integer.toString(913));
        // Method plus URI, for example "POST " followed by the full URI, so the signed headers
        // also bind the target.
        httpRequestBase.setHeader("X-URL", generateXUrlHeaderValue(httpRequestBase));

        // Stamped while the headers are built, which is before signing, so the signed Date is the
        // one that is sent.
        httpRequestBase.setHeader("Date", dateFormat.format(new Date()));
        httpRequestBase.setHeader("Locale", ApplicationLanguageController.getUiLocaleForRequestHeader());

        httpRequestBase.setHeader("Platform", "Android");

        // A null or empty ETag means no If-None-Match, so the request is unconditional.
        if ( ! (null == eTag || eTag.isEmpty()) ) {
            httpRequestBase.setHeader("If-None-Match", eTag);
        }
        return httpRequestBase;
    }

    private String generateXUrlHeaderValue(HttpRequestBase httpRequestBase) {
       // The request's method name and its URI string, joined by one space.
       return httpRequestBase.getMethod() + " " + httpRequestBase.getURI().toString();
    }

}
