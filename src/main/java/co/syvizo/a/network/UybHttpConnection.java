/*
 * Wraps one HttpURLConnection to a fixed URL and reads its status code, ETag header,
 * Content-Length or body. getOrCreateConnection opens the connection lazily, each read stores it
 * in the connection field, and every later call reuses it. The connection carries a Locale header
 * taken from the UI locale and, when an ETag was given, an If-None-Match header. By default each
 * status, ETag and length read disconnects when it finishes. After requireManualDisconnect the
 * connection stays open until disconnect is called, so several reads can share one request.
 */
package co.syvizo.a.network;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.languages.ApplicationLanguageController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class UybHttpConnection {

    private static final LLog LOG = LLogImpl.getLogger(UybHttpConnection.class);

    private final URL url;
    /**
     * Null until the first read creates it; after that it is reused for every call.
     */
    private HttpURLConnection connection;

    /**
     * Set true after connect and false after an automatic disconnect; getContentLength uses it to
     * avoid connecting a second time.
     */
    private boolean isConnected = false;

    private boolean autoDisconnect = true;

    private final String eTagValue;

    // ===========================================================
    // Constructors
    // ===========================================================

    public UybHttpConnection(URL uniformResLocator, String eTag) {
        this.url = uniformResLocator;
        this.eTagValue = eTag;
    }

    // ===========================================================
    // Builder
    // ===========================================================

    public UybHttpConnection requireManualDisconnect() {
        // Builder-style switch that returns this, so it can be chained after create. The caller
        // then owns the open connection and has to call disconnect.
        this.autoDisconnect = false;
        return this;
    }

    // ===========================================================
    // Creational
    // ===========================================================

    public static UybHttpConnection create(String uniformResLocatorString, String ETag) throws MalformedURLException {
        // new URL throws MalformedURLException for a string it cannot parse, before any connection
        // object exists.
        URL url = new URL(uniformResLocatorString);
        return create(url, ETag);
    }

    private static UybHttpConnection create(URL uniformResLocator, String ETag) {
        return new UybHttpConnection(uniformResLocator, ETag);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public HttpResponseCode getStatusCode() throws IOException {
        this.connection = getOrCreateConnection();

        try {
            connection.connect();
            this.isConnected = true;

            int responseCode = connection.getResponseCode();
            try {
                // A code that HttpResponseCode.forResponse rejects with IllegalArgumentException
                // reaches the caller as an IOException instead.
                return HttpResponseCode.forResponse(responseCode);
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }

        } finally {
            // The finally block runs on success and on any IOException, so with autoDisconnect the
            // connection is closed whichever way the method ends.
            if (autoDisconnect) {
                connection.disconnect();
                this.isConnected = false;
            }
        }
    }

    public String getRemoteEtagValue() throws IOException {

        this.connection = getOrCreateConnection();

        try {
            connection.connect();
            this.isConnected = true;

            final String headerName = "ETag";
            String headerField = connection.getHeaderField(headerName);

            // Null when the response carries no ETag header.
            return headerField;

        } finally {
            if (autoDisconnect) {
                connection.disconnect();
                this.isConnected = false;
            }
        }
    }

    public long getContentLength() throws IOException {
        final long DEFAULT = -1L;
        this.connection = getOrCreateConnection();

        try {
            // Skips connect when an earlier read left the connection open under manual disconnect.
            if (isConnected == false) {
                connection.connect();
                this.isConnected = true;
            }

            String contentLengthString = connection.getHeaderField("Content-Length");

            // A missing or unparseable length is reported and turned into -1. For example, "2048"
            // gives 2048, while "abc" or an absent header gives -1.
            if (contentLengthString == null || contentLengthString.isEmpty()) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Content-Length null or empty"));
                return DEFAULT;
            }

            try {
                long contentLength = Long.valueOf(contentLengthString);
                return contentLength;
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
                return DEFAULT;
            }

        } finally {
            if (autoDisconnect) {
                connection.disconnect();
                this.isConnected = false;
            }
        }
    }

    /**
     * Does not assign the field itself; each caller stores the returned connection in
     * this.connection, so the next call takes the early return.
     */
    private HttpURLConnection getOrCreateConnection() throws IOException {
        if (this.connection != null) {
            return this.connection;
        } else {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Timeouts are in milliseconds: 10 seconds to connect, and READ_TIMEOUT, 30 seconds,
            // for each read.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoInput(true);

            final Locale locale = ApplicationLanguageController.getUiLocale();
            // Joins language and country with a dash; for example, language en and country US give
            // en-US.
            final String locale_string = locale.getLanguage() + "-" + locale.getCountry();
            final String LOCALE = "Locale";
            connection.setRequestProperty(LOCALE, locale_string);

            if (eTagValue != null) {
                LOG.v("eTagValue != null || " + eTagValue);
                final String IF_NONE_MATCH = "If-None-Match";
                // With If-None-Match set, the server may answer 304 Not Modified when its ETag
                // still matches.
                connection.setRequestProperty(IF_NONE_MATCH, eTagValue);
            }

            return connection;
        }
    }

    public InputStream getInputStream() throws IOException {
        // Stores the connection for reuse, but no autoDisconnect applies here, so the caller
        // closes it through disconnect when done with the stream.
        HttpURLConnection orCreateConnection = this.connection = getOrCreateConnection();
        return orCreateConnection.getInputStream();
    }

    public void disconnect() {
        // Does nothing when no read has created the connection yet.
        if (this.connection != null) {
            connection.disconnect();
        } // else ignore
    }

    // ===========================================================
    // Constants
    // ===========================================================

    public static final int READ_TIMEOUT = 30_000;
}
