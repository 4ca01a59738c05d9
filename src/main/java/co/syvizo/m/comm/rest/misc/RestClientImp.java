/*
 * Performs one JSON HTTP request per call against a fixed URL using Apache HTTP on Android.
 * sendGetRequest and sendPostRequest build the request and stamp the shared headers through
 * addDefaultHeader; the POST path also serializes the body with the shared ObjectMapper and adds
 * Content-MD5. Both then hand off to sendRequest, which signs and executes the request, classifies
 * the status code and maps the body into the caller's response class. Outcomes are reported
 * through a RestClientCommEvent, and failures surface as RestClientSendException. setETag must be
 * called before a send for If-None-Match to be added.
 */
package co.syvizo.m.comm.rest.misc;

import android.net.http.AndroidHttpClient;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.api.BasicResponse;
import co.syvizo.m.comm.rest.api.Request;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.comm.rest.events.GatewayTimeOutEvent;
import co.syvizo.m.comm.rest.events.InvalidCertificateEvent;
import co.syvizo.m.comm.rest.events.ResponseCodeEvent;
import co.syvizo.m.comm.rest.events.RestClientCommEvent;
import co.syvizo.m.comm.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.comm.rest.exceptions.ResponseCodeException;
import co.syvizo.m.comm.rest.exceptions.RestClientNotModifiedException;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.exceptions.RestMinorTrackingException;
import co.syvizo.m.comm.rest.exceptions.SignConnectionException;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.languages.UiLanguageController;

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

import org.apache.commons.io.IOUtils;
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
import org.apache.http.params.HttpProtocolParams;

/**
 * Class used for a single server request
 *
 * @see BasicResponse
 */
public class RestClientImp<Response extends BasicResponse> implements RestClient<Response> {
    // ===========================================================
    //   Constants
    // ===========================================================

    private static final LLog LOG = LLogImpl.getLogger(RestClientImp.class, false);
    private static final LLog LOG_HEADER = LLogImpl.getLogger(RestClientImp.class, false);


    // ===========================================================
    //   Members
    // ===========================================================

    private final String URL;
    /**
     * Sent as If-None-Match only when non-null and non-empty; a matching 304 reply then makes
     * sendRequest throw RestClientNotModifiedException.
     */
    private String eTag;
    /**
     * Starts as None so setRouteIdentifier can tell a first assignment from a repeat;
     * sendPostRequest overwrites it with the request's identifier.
     */
    private RouteIdentifier routeIdentifier = RouteIdentifier.None;

    private SimpleDateFormat dateFormat;
    private ObjectMapper mapper;

    // ===========================================================
    //   Constructors
    // ===========================================================

    @SuppressWarnings("WeakerAccess")
    public RestClientImp(String url){
        URL = url;

        // Pattern yields an HTTP-style date with English weekday and month abbreviations and a
        // numeric zone. The US locale keeps those names in English whatever the device language,
        // and GMT makes the offset +0000.
        this.dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.mapper = new ObjectMapper();
        // Visibility NONE for all accessors and for fields turns off Jackson auto-detection, so
        // only members explicitly annotated for Jackson are read from or written to JSON.
        this.mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        this.mapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);
    }

    // ===========================================================
    //   Methods for/from SuperClass/Interfaces
    // ===========================================================


    private HttpRequestBase addDefaultHeader(HttpRequestBase httpRequestBase){
        // X-URL reads the method and URI, so the request must already carry both when this runs.
        httpRequestBase.setHeader("Accept", "application/json");
        httpRequestBase.setHeader("Content-Type", "application/json");
        // Fixed value, sent as its decimal string.
        httpRequestBase.setHeader("Software-Version", Integer.toString(2031));
        httpRequestBase.setHeader("X-URL", generateXUrlHeaderValue(httpRequestBase));
        httpRequestBase.setHeader("Date", dateFormat.format(new Date()));
        httpRequestBase.setHeader("Locale", UiLanguageController.getUiLocaleForRequestHeader());
        httpRequestBase.setHeader("Platform",  "Android");
        // An empty ETag is treated like none, so no conditional request is made.
        if(this.eTag != null && !this.eTag.isEmpty()){
            httpRequestBase.setHeader("If-None-Match", eTag);
        }
        return httpRequestBase;
    }


    /**
     * Builds the X-URL header value: "METHOD URI"
     */
    private String generateXUrlHeaderValue(HttpRequestBase httpRequestBase) {
        // For a GET whose URI is /a/b, this yields "GET /a/b".
        return httpRequestBase.getMethod() + " " + httpRequestBase.getURI().toString();
    }

    /**
     * Status OK, CREATED, NO_CONTENT and NOT_MODIFIED count as success, and NOT_MODIFIED then
     * throws RestClientNotModifiedException. A 403 that has an entity falls through to body
     * parsing, so the server's error object can reach the caller. Every other code throws after
     * its body has been logged.
     */
    private Response sendRequest(final RouteIdentifier routeIdentifier, final HttpRequestBase httpRequestBase, final Class<Response> responseClass) throws RestClientSendException {
        LOG.d("sendRequest( HttpRequestBase = " + httpRequestBase + " , ResponseClass = " + responseClass + " )");
        BasicResponse response;
        // Collects this call's outcome for the route: sendForReturn on success, sendForException
        // on the failure paths.
        RestClientCommEvent restClientCommEvent = new RestClientCommEvent(routeIdentifier);

        try {
            // Runs after every header, including Content-MD5 for POSTs, has been set, so the
            // request is complete when signing sees it.
            SigningUtils.signPostIfPossible(httpRequestBase);
        } catch (SignConnectionException e) {
            // Routes that require a signature abort here, before any HTTP client exists, and the
            // exception is marked as an invalid certificate. Other routes report a minor tracking
            // exception and send the request anyway.
            if(routeIdentifier.throwOnSignEx()) {
                RestClientSendException restClientException = new RestClientSendException("Signing Exception for " + URL);
                restClientException.initCause(e);
                restClientException.updateSeverity(RestClientSendException.Severity.SEND);
                restClientException.setInvalidCert();
                restClientCommEvent.sendForException(e);
                throw restClientException;
            } else {
                ExceptionHandler.logAndSendException(
                        new RestMinorTrackingException("SendRequest signing failed. Continue. Route: " + routeIdentifier));
            }
        }


        // ===== Debugging ====================================================
        LOG_HEADER.v("REST CLIENT HEADERS START");
        // Dumps every header, including any added by signing, at verbose level.
        for(Header header : httpRequestBase.getAllHeaders()) {
            LOG_HEADER.v(header.getName() + ": " + header.getValue());
        }
        LOG_HEADER.v("REST CLIENT HEADERS END");
        // ====================================================================


        AndroidHttpClient androidHttpClient = AndroidHttpClient.newInstance(System.getProperty("http.agent"));

        // Timeout values come from ConstantsHttp; when either expires, the exception lands in the
        // DO_NOT_SEND catch below.
        BasicHttpParams httpParameters = new BasicHttpParams();
        //set timeout till connection could be reach, 5 seconds
        HttpConnectionParams.setConnectionTimeout(httpParameters, ConstantsHttp.HTTP_CONNECTION_TIMEOUT_REST);
        //Set time out on data socket which is opened for data exchange with server. After you-ve connect to the server, if no data has been received within some period of time the socket throws SocketTimeoutException
        HttpConnectionParams.setSoTimeout(httpParameters, ConstantsHttp.HTTP_SOCKET_TIMEOUT_REST);
        //Set default encoding for content
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        //Set default, natural encoding for HTTP responses
        HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");
        httpRequestBase.setParams(httpParameters);

        try {
            HttpEntity httpEntity = null;
            // Stays -1 when execute throws before any status arrives, so such failures carry -1 as
            // their code.
            int responseCode = -1;
            // Once this string is filled, later steps reuse it instead of reading the entity
            // stream a second time.
            String responseString = null;
            InputStream responseInputStream = null;

            try {
                HttpResponse httpResponse = androidHttpClient.execute(httpRequestBase);
                responseCode = httpResponse.getStatusLine().getStatusCode();

                // ===== Send real response code =====================================================
                LOG.v("RestClient got status code: " + responseCode + " for URL " + httpRequestBase.getURI());

                // Any code outside these four is treated as an error status.
                if (responseCode != HttpResponseCode.OK.value
                        && responseCode != HttpResponseCode.CREATED.value
                        && responseCode != HttpResponseCode.NO_CONTENT.value
                        && responseCode != HttpResponseCode.NOT_MODIFIED.value) {

                    ResponseCodeException responseCodeException;

                    // The body is read for logging, and a read failure is only logged so the
                    // status exception still goes out. For a 403, the string read here is reused
                    // further down.
                    try {
                        responseInputStream = httpResponse.getEntity().getContent();
                        LOG.w("response.getEntity().getContent() - OK");
                        StringWriter writer = new StringWriter();
                        IOUtils.copy(responseInputStream, writer);
                        responseString = writer.toString();
                        LOG.w("responseString: " + responseString);
                    } catch (Exception exc) {
                        LOG.e("Exception: " + exc);
                    }
                    LOG.e("responseCode: " + responseCode);
                    responseCodeException = new ResponseCodeException(responseCode, httpRequestBase.getURI().toString());

                    RestClientSendException rce = new RestClientSendException(URL, responseCode);
                    rce.initCause(responseCodeException);
                    restClientCommEvent.sendForException(rce);

                    boolean throwNow = true;
                    // Every error status fires ResponseCodeEvent, and a 504 additionally fires
                    // GatewayTimeOutEvent.
                    new ResponseCodeEvent(responseCode, routeIdentifier).send();
                    if (responseCode == 504) {
                        new GatewayTimeOutEvent(responseCode, routeIdentifier).send();
                    }

                    // A 403 with an entity is not thrown: its body is parsed below and may carry
                    // INVALID_CERTIFICATE_ID. A 403 without an entity throws like any other error.
                    if (responseCode == 403) {
                        // this might be a server error message
                        // check and throw on failure
                        httpEntity = httpResponse.getEntity();
                        if (httpEntity != null) {
                            LOG.w("throwNow == false, let logic further down handle server error message");
                            throwNow = false;
                        }
                    }

                    if (throwNow) {
                        throw rce;
                    }
                } else {
                    // A 304 never produces a response object, because it always ends in an
                    // exception.
                    if (responseCode == HttpResponseCode.NOT_MODIFIED.value) {
                        LOG.w("RestClientNotModifiedException()");
                        throw new RestClientNotModifiedException(httpRequestBase.getURI().toString());
                    }
                }

                /**
                 * retrieve the entity from httpResponse
                 */
                if (httpEntity == null) {
                    // Only the 403 path has already fetched the entity; every other path fetches
                    // it here.
                    httpEntity = httpResponse.getEntity();
                    LOG.v("httpEntity: " + httpEntity);
                }

                /**
                 * convert the input stream into string
                 */
                if (httpEntity != null && httpEntity.getContentLength() < 0 && responseString == null) {
                    // An unknown (negative) length cannot be judged empty in advance, so the body
                    // is read first; an empty result then falls to the no-content branch.
                    if (responseInputStream == null) {
                        responseInputStream = httpEntity.getContent();
                    }
                    StringWriter unknownLengthWriter = new StringWriter();
                    IOUtils.copy(responseInputStream, unknownLengthWriter);
                    responseString = unknownLengthWriter.toString();
                }
                // Parses when the length is positive or the string read is non-empty. Example:
                // length -1 with body "{}" is parsed, while length -1 with body "", or length 0,
                // yields an empty instance.
                if (httpEntity != null && (httpEntity.getContentLength() > 0
                        || (responseString != null && !responseString.isEmpty()))) {
                    /**
                     * if some prior code has already copied the input stream into a string
                     * use the string instead of reading the content from the input stream.
                     */
                    if (responseString == null) {
                        /**
                         * if some prior code has already set the input stream
                         * use the input stream instead of reading the content from the http entity object.
                         */
                        if (responseInputStream == null) {
                            responseInputStream = httpEntity.getContent();
                        }

                        /**
                         * copy from input stream to string
                         */
                        StringWriter writer = new StringWriter();
                        IOUtils.copy(responseInputStream, writer);

                        responseString = writer.toString();
                    }

                    /**
                     * convert the raw string response into a pojo (plain old java bean)
                     */
                    LOG.v("responseString: " + responseString);
                    // Jackson maps the body into the caller's class, using the annotation-only
                    // visibility set in the constructor.
                    response = mapper.readValue(responseString, responseClass);
                    response.setHasContent(true);

                    // Checked on the parsed body before the HTTP status overwrites the server
                    // status code below.
                    if (response.getError() != null && response.getServerStatusCode() == ServerError.INVALID_CERTIFICATE_ID) {
                        LOG.e("ServerError.INVALID_CERTIFICATE_ID");

                        // The event is sent, carrying the stored key id, only when a key exists.
                        if (RestClientKeyDao.hasRestClientKey()) {
                            new InvalidCertificateEvent(RestClientKeyDao.tryGetCertificateId()).send();
                        }

                        // Built from the parsed response's text and reported to the comm event
                        // before it is thrown.
                        InvalidCertificateException invalidCertificateException = new InvalidCertificateException(response.toString());
                        restClientCommEvent.sendForException(invalidCertificateException);
                        throw invalidCertificateException;
                    }
                } else {
                    // Reached for a missing entity, a length of 0, or an unknown length whose
                    // body turned out to be empty.
                    LOG.i("httpEntity == null OR httpEntity.getContentLength() == 0");
                    try {
                        // Requires an accessible zero-argument constructor. If that fails, the
                        // RuntimeExceptions below are caught by the general catch and wrapped with
                        // SEND severity.
                        response = responseClass.newInstance();
                        response.setHasContent(false);
                        // Marks that the returned object was constructed locally rather than
                        // parsed.
                        restClientCommEvent.markNewInstanceCreation();
                    } catch (InstantiationException e) {
                        throw new RuntimeException(responseClass.getName() + " must have a zero argument Constructor ", e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(responseClass.getName() + " was not accessable ", e);
                    }
                }
                // The HTTP status overwrites any status parsed from the body, which is why the
                // invalid-certificate check runs first. For a 403 with a body, the caller receives
                // the parsed error object with status 403.
                response.setServerStatusCode(responseCode);
                response.setResponseHeader(httpResponse.getAllHeaders());
                restClientCommEvent.sendForReturn(response);
            } catch (RestClientSendException rce) {
                // Rethrows the client's own exceptions, including the error-status one built
                // above, without rewrapping.
                restClientCommEvent.sendForException(rce);
                throw rce;
            } catch (ConnectTimeoutException | SSLException | UnknownHostException | SocketTimeoutException e) {

                // Network-level failures are wrapped with DO_NOT_SEND severity and the code
                // reached so far, which is -1 if no status had arrived.
                RestClientSendException restClientException = new RestClientSendException(URL, responseCode);
                restClientException.initCause(e);
                restClientException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);

                restClientCommEvent.sendForException(e);
                throw restClientException;
            } catch (Exception e) {
                // All remaining failures, such as JSON parse errors or the RuntimeExceptions
                // above, are wrapped with SEND severity.
                RestClientSendException restClientException = new RestClientSendException(URL, responseCode);
                restClientException.initCause(e);
                restClientException.updateSeverity(RestClientSendException.Severity.SEND);

                restClientCommEvent.sendForException(e);
                throw restClientException;
            }
        } finally {
            // Closed on success and failure alike; any body to be used has already been read into
            // a string by this point.
            androidHttpClient.close();
        }

        // The cast holds because response is either parsed as responseClass or instantiated from
        // it.
        return (Response) response;
    }

    @Override
    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException {
        // Headers are set before sendRequest so signing sees them. The route passed in here, not
        // the stored field, is the one reported.
        HttpGet httpGet = new HttpGet(URL);
        addDefaultHeader(httpGet);
        return sendRequest(routeIdentifier, httpGet, responseClass);
    }


    /**
     * Serializes the request with the annotation-only mapper, adds the headers and a Content-MD5
     * of the JSON, attaches the JSON as a UTF-8 entity and sends it. Any failure while building is
     * wrapped in RestClientSendException before anything goes out.
     */
    @Override
    public <T extends Request> Response sendPostRequest(final T request, final Class<Response> responseClass) throws RestClientSendException {
        LOG.d("sendPostRequest: URL = " + URL);
        HttpPost httppost = new HttpPost(URL);
        try {
            StringWriter rawOutputWriter = new StringWriter();
            mapper.writeValue(rawOutputWriter, request);
            String json = rawOutputWriter.toString();
            // Overwrites the stored route without the repeat check that setRouteIdentifier
            // performs.
            routeIdentifier = request.getIdentifier();

            // Content-MD5 contains hashed json content //
            addDefaultHeader(httppost);
            // The hash is computed over the same json string that becomes the entity.
            httppost.setHeader("Content-MD5", SigningUtils.generateMD5Hash(json));
            StringEntity entity = new StringEntity(json, "UTF-8");
            httppost.setEntity(entity);
            LOG.v("body: " + json);

        } catch (SocketTimeoutException e) {
            // Timeouts and HTTP status errors are wrapped with DO_NOT_SEND severity; any other
            // failure uses SEND.
            RestClientSendException restClientException = new RestClientSendException("SocketTimeout for " + URL);
            restClientException.initCause(e);
            restClientException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);

            throw restClientException;

        }  catch (HttpResponseException e) {
            RestClientSendException restClientException = new RestClientSendException(URL, e.getStatusCode());
            restClientException.initCause(e);
            restClientException.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);

            throw restClientException;

        } catch (Exception e) {
            RestClientSendException restClientException = new RestClientSendException("Unknown exception for " + URL);
            restClientException.initCause(e);
            restClientException.updateSeverity(RestClientSendException.Severity.SEND);

            throw restClientException;
        }
        return sendRequest(request.getIdentifier(), httppost, responseClass);
    }

    @Override
    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * Always assigns the route. Replacing a non-None value is logged: as a warning when the route
     * repeats, as an error when it differs.
     */
    @Override
    public void setRouteIdentifier(RouteIdentifier routeIdentifier) {
        if (this.routeIdentifier != RouteIdentifier.None) {
            if (this.routeIdentifier == routeIdentifier) {
                LOG.w("setRouteIdentifier( " + routeIdentifier + " ) - duplicated set");
            } else {
                LOG.e("setRouteIdentifier( " + routeIdentifier + " ) - mismatched set, old was: " + this.routeIdentifier);
            }
        }
        this.routeIdentifier = routeIdentifier;
    }
}
