/*
 * Sends signed JSON requests over HTTP and turns the replies into BasicResponse objects. A GET or
 * POST first builds its request with the shared default headers, and a POST adds the serialized
 * body and its Content-MD5 header. Both then pass through sendRequest, which signs the headers
 * through SigningUtils, runs the call on a fresh AndroidHttpClient and parses a 200 body with the
 * mapper. Every failure reaches the caller as a RestClientSendException with a severity, except
 * the RuntimeExceptions thrown for the empty-body case, which the generic catch also wraps. The
 * eTag, route identifier, date format and mapper live on the instance and are reused by each
 * request it sends.
 */
package co.syvizo.m.rest;

import android.net.http.AndroidHttpClient;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.a.network.HttpResponseCode;
import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.rest.exceptions.ResponseCodeException;
import co.syvizo.m.rest.exceptions.RestClientNotModifiedException;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.exceptions.RestMinorTrackingException;
import co.syvizo.m.rest.exceptions.SignConnectionException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.Request;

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
import java.util.TimeZone;

import javax.net.ssl.SSLException;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class RestClientImp<Response extends BasicResponse> implements RestClient<Response> {

    private static final LLog LOG = LLogImpl.getLogger(RestClientImp.class);

    /**
     * Starts as RouteIdentifier.None, and sendPostRequest overwrites it with the identifier of
     * each request it sends.
     */
    private RouteIdentifier routeIdentifier;
    /**
     * Full request target passed to the factory; each GET and POST is sent to this same address.
     */
    private final String URL;

    /**
     * Formats the Date header as, for example, "Tue, 05 Mar 2024 14:30:00 +0000", always in GMT
     * with English day and month names.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Configured with no auto-detected properties, so serialization and parsing only see the
     * members that the request and response classes mark explicitly.
     */
    private ObjectMapper mapper;

    /**
     * Once set, it is sent as If-None-Match on every later request of this instance until
     * replaced, and a 304 reply then ends in RestClientNotModifiedException.
     */
    private String eTag;

    public RestClientImp(String urlAppendix) {
        this.routeIdentifier = RouteIdentifier.None;
        URL = urlAppendix;

        this.dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z",
                java.util.Locale.US);
        // Pins the zone so the Date header does not follow the device's time zone.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.mapper = new ObjectMapper();
        this.mapper.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE);
        this.mapper.setVisibility(PropertyAccessor.FIELD,
                JsonAutoDetect.Visibility.NONE);

    }

    @Override
    public Response sendGetRequest(RouteIdentifier routeIdentifier, Class<Response> responseClass) throws RestClientSendException {
        HttpGet httpGetRequest = new HttpGet(URL);
        // The headers must be in place before sendRequest, because signing reads all headers
        // present at that moment.
        this.addDefaultHeader(httpGetRequest);

        return this.sendRequest(routeIdentifier, httpGetRequest, responseClass);

    }

    @Override
    public <T extends Request> Response sendPostRequest(T toSend, Class<Response> responseClass) throws RestClientSendException {
        LOG.i("sendPostRequest: URL = " + URL);
        HttpPost httpPostRequest = new HttpPost(URL);

        String stringBody;
        try {
            StringWriter w = new StringWriter();
            // Any serialization failure lands in the generic catch below and is reported with
            // severity SEND.
            mapper.writeValue(w, toSend);
            stringBody = w.toString();

            routeIdentifier = toSend.getIdentifier(); // cache identifier

            // add default headers and the MD5 header
            this.addDefaultHeader(httpPostRequest);
            // The hash covers the exact string sent as the body, so the body must not change after
            // this line.
            httpPostRequest.setHeader("Content-MD5", SigningUtils.generateMD5Hash(stringBody));

            // Encodes the body as UTF-8, matching the charset set on the connection parameters.
            StringEntity body = new StringEntity(stringBody, "UTF-8");
            httpPostRequest.setEntity(body);
            if (ConstantsLogging.REST_CLIENT_LOG_BODY) {
                LOG.v(" ------------------------------ REST CLIENT" + " " + "BODY START " +
                        "------------------------------");
                LOG.v("body: " + stringBody);
                LOG.v(" ------------------------------ REST CLIENT" + " " + "BODY END " +
                        "------------------------------");
                LOG.v("");
            }

        } catch (SocketTimeoutException e) {
            // A timeout is marked DO_NOT_SEND, the same as the network failures in sendRequest.
            RestClientSendException exception = new RestClientSendException("SocketTimeout for " +
                    URL);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw exception;
        } catch (HttpResponseException e) {
            // Carries the status code of the failed response along with the URL.
            RestClientSendException exception = new RestClientSendException(URL, e
                    .getStatusCode());
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw exception;
        } catch (Exception e) {
            // Anything else is marked SEND, unlike the timeout and HTTP response cases above.
            RestClientSendException exception = new RestClientSendException("Unknown " + "exception for " + URL);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.SEND);
            throw exception;
        }


        // The identifier passed here decides whether a signing failure aborts the request.
        return this.sendRequest(toSend.getIdentifier(), httpPostRequest, responseClass);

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
     * Signs, sends and parses one prepared request, and closes its client whether it succeeds or
     * fails. For a 200 reply with a non-empty body, the body is parsed into responseClass and
     * stamped with the status code and headers. An empty or missing body yields a new blank
     * instance. Other status codes throw.
     */
    private Response sendRequest(RouteIdentifier routeIdentifier, HttpRequestBase request,
                                 Class<Response> responseClass) throws RestClientSendException {
        LOG.i("sendRequest( HttpRequestBase = " + request + " , " +
                "ResponseClass = " + responseClass + " )");

        String responseString;

        try {
            // Signing happens before the timeout parameters and before execution, so it covers
            // exactly the headers set by the caller; the Authorization header it adds is itself
            // left out of the signed string.
            SigningUtils.signPostIfPossible(request);
        } catch (SignConnectionException e) {
            // The route decides the outcome: either the request is aborted as a certificate
            // failure, or the failure is only reported and the request goes out unsigned.
            if (routeIdentifier.throwOnSignEx()) {
                RestClientSendException exception = new RestClientSendException("Signing " + "Exception for " + URL);
                exception.initCause(e);
                exception.updateSeverity(RestClientSendException.Severity.SEND);
                exception.setInvalidCert();
                throw exception;
            } else {
                // The request still goes out here, just without an Authorization header.
                ExceptionHandler.logAndSendException(new RestMinorTrackingException("SendRequest" +
                        " signing failed. Continue. Route: " + routeIdentifier));
            }
        }

        if (ConstantsLogging.REST_CLIENT_LOG_HEADERS) {
            LOG.v(" ------------------------------ REST CLIENT" + " " + "HEADERS START " +
                    "------------------------------");
            Header[] allHeaderArray = request.getAllHeaders();
            for (Header header : allHeaderArray) {
                LOG.v(header.getName() + ": " + header.getValue());
            }
            LOG.v(" ------------------------------ REST CLIENT" + " " + "HEADERS END " +
                    "------------------------------");
        }

        // Uses the system http.agent property as the user agent; a new client is created per call
        // and closed in the finally block.
        AndroidHttpClient httpclient = AndroidHttpClient.newInstance(System.getProperty("http" +
                ".agent"));

        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used.
        int timeoutConnection = 10000;
        // A connection that cannot be opened within 10 s surfaces as ConnectTimeoutException
        // below.
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
        HttpProtocolParams.setContentCharset(httpParameters, "UTF-8");
        HttpProtocolParams.setHttpElementCharset(httpParameters, "UTF-8");

        // Replaces any parameters the request carried with the timeouts and UTF-8 charsets above.
        request.setParams(httpParameters);

        // Stays -1 when execution fails before a status line arrives, so the network-failure
        // exceptions below carry -1 as their code.
        int resultCode = -1;
        try {
            HttpResponse response = httpclient.execute(request);
            StatusLine statusLine = response.getStatusLine();
            resultCode = statusLine.getStatusCode();

            new StringBuilder().append("RestClient got status code: ").append(Integer.toString(resultCode)).append(" for URL ").append(request.getURI()).toString();

            if (resultCode == HttpResponseCode.OK.value) {
                /* Get the content of the response */
                HttpEntity httpEntity = response.getEntity();
                // An unknown length (getContentLength returns -1) is read like a known one; a body
                // that turns out empty counts as empty.
                if (httpEntity != null && httpEntity.getContentLength() != 0) {
                    InputStream inputStream = response.getEntity().getContent();
                    StringWriter stringWriter = new StringWriter();
                    IOUtils.copy(inputStream, stringWriter);
                    responseString = stringWriter.toString();
                    // A body that reads as empty yields a blank instance instead of a parse
                    // attempt.
                    if (responseString.isEmpty()) {
                        return responseClass.newInstance();
                    }

                    Response toReturn = mapper.readValue(responseString, responseClass);
                    // A parsed error with code 6 is raised as InvalidCertificateException instead
                    // of returning the object, and goes to the catch clauses below.
                    if (toReturn.getError() != null && toReturn.getError().getCode() == 6) {
                        throw new InvalidCertificateException(toReturn.toString());
                    }
                    // The status and headers are set after parsing, so they override anything the
                    // JSON may have filled into the same fields.
                    toReturn.setServerStatusCode(response.getStatusLine().getStatusCode());
                    toReturn.setResponseHeader(response.getAllHeaders());

                    return toReturn;
                } else {
                    LOG.e("httpEntity == null OR httpEntity.getContentLength() == 0");
                    try {
                        // A RuntimeException thrown here is still caught by the generic catch
                        // below and reaches the caller as a RestClientSendException with severity
                        // SEND.
                        return responseClass.newInstance();
                    } catch (InstantiationException e) {
                        throw new RuntimeException(responseClass.getName() + " must have a " +
                                "zero argument Constructor ", e);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(responseClass.getName() + " was not " + "accessable ", e);
                    }
                }
            } else {
                // The not-modified reply is expected when an eTag was sent and the resource is
                // unchanged.
                if (resultCode == HttpResponseCode.NOT_MODIFIED.value) {
                    throw new RestClientNotModifiedException(request.getURI().toString());
                } else {
                    ResponseCodeException responseCodeException = new ResponseCodeException
                            (resultCode, request.getURI().toString());

                    // Severity is not set here, so the exception keeps its default; the real
                    // status and URI travel in the ResponseCodeException cause.
                    RestClientSendException restClientSendException = new RestClientSendException(URL, resultCode);
                    restClientSendException.initCause(responseCodeException);

                    throw restClientSendException;
                }
            }
        } catch (RestClientSendException e) {
            // Rethrows the exceptions built above unchanged, so the generic catch does not wrap
            // them again or reset their severity.
            throw e;
        } catch (ConnectTimeoutException e) {
            // Connection timeouts, SSL failures and unknown hosts are all marked DO_NOT_SEND,
            // while any other failure is marked SEND.
            RestClientSendException exception = new RestClientSendException(URL, resultCode);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw exception;
        } catch (SSLException e) {
            RestClientSendException exception = new RestClientSendException(URL, resultCode);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw exception;
        } catch (UnknownHostException e) {
            RestClientSendException exception = new RestClientSendException(URL, resultCode);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.DO_NOT_SEND);
            throw exception;
        } catch (Exception e) {
            RestClientSendException exception = new RestClientSendException(URL, resultCode);
            exception.initCause(e);
            exception.updateSeverity(RestClientSendException.Severity.SEND);
            throw exception;
        } finally {
            // Closes the per-call client on every path, including after a return inside the try.
            httpclient.close();
        }
    }

    /**
     * Sets the headers every request carries. The order of the calls here is the order the
     * signature covers and that the Authorization header lists. If-None-Match is added only when
     * an eTag is set.
     */
    private HttpRequestBase addDefaultHeader(HttpRequestBase r) {

        r.setHeader("Accept", "application/json");
        r.setHeader("Content-Type", "application/json");
        // The software version is a fixed value compiled into this class.
        r.setHeader("Software-Version", Integer.toString(770));
        // The value is the HTTP method, a space and the full URI, such as "GET " followed by the
        // URL.
        r.setHeader("X-URL", this.generateXUrlHeaderValue(r));
        // Stamped at build time, so each request gets a fresh date that is then included in the
        // signature.
        r.setHeader("Date", this.dateFormat.format(new Date()));
        r.setHeader("Locale", ApplicationLanguageController.getUiLocaleForRequestHeader());
        r.setHeader("Platform", "Android");

        // Both null and empty tags are skipped, so the header is never sent blank.
        if (eTag != null && !eTag.isEmpty())
            r.setHeader("If-None-Match", this.eTag);

        return r;
    }

    private String generateXUrlHeaderValue(HttpRequestBase r) {
        // Reads the method and URI from the request, so it must be called on a request already
        // built with its target.
        return r.getMethod() + " " + r.getURI().toString();
    }
}
