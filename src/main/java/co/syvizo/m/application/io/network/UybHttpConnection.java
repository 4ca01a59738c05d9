/*
 * Wraps one HttpURLConnection to a URL for locale-tagged, ETag-conditional requests. The
 * connection is created lazily and kept in a field, so the getters share it. getContentLength,
 * getRemoteEtagValue and getStatusCode connect and then disconnect in finally, unless
 * requireManualDisconnect was called first. getInputStream leaves the connection open.
 */
package co.syvizo.m.application.io.network;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.UiLanguageController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public final class UybHttpConnection {

    private static final LLog LOG  = LLogImpl.getLogger(UybHttpConnection.class, true);

    private final URL url;
    private final String eTagValue;

    private HttpURLConnection connection;

    /**
     * Set after connect() and cleared by the auto-disconnect; only getContentLength reads it, to
     * skip a second connect.
     */
    private boolean isConnected = false;
    private boolean autoDisconnect = true;

    public UybHttpConnection(URL url, String eTagValue) {
        this.url = url;
        this.eTagValue = eTagValue;
    }

    private HttpURLConnection getOrCreateConnection() throws IOException {

        if (connection != null) {
            return connection;
        }

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both timeouts are 5 * 1000 = 5000 ms, so a stalled connect or read fails with an
        // IOException after five seconds.
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        connection.setDoInput(true);

        Locale locale = UiLanguageController.getUiLocale();
        // Sends the UI locale as language-country, e.g. "en-US"; a locale without a country gives
        // "en-".
        connection.setRequestProperty("Locale", locale.getLanguage() + "-" + locale.getCountry());
        // A known ETag goes out as If-None-Match, so the server may answer 304 when the resource
        // is unchanged.
        if (eTagValue != null) {
            LOG.v("eTagValue != null || " + eTagValue);
            connection.setRequestProperty("If-None-Match", eTagValue);
        }

        return connection;
    }

    /**
     * Returns null only for a malformed URL string; nothing is opened here, so network errors
     * surface later in the getters.
     */
    public static UybHttpConnection tryCreate(String url, String eTagValue) {
        try {
            return tryCreate(new URL(url), eTagValue);

        } catch (MalformedURLException e) {
            return null;
        }
    }

    private static UybHttpConnection tryCreate(URL url, String eTagValue) {
        UybHttpConnection uybHttpConnection = new UybHttpConnection(url, eTagValue);
        return uybHttpConnection;
    }


    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Returns -1 when Content-Length is missing, empty or not a number such as "12a". Those cases
     * are reported rather than thrown, while connection failures still throw IOException.
     */
    public long getContentLength() throws IOException {
        connection = getOrCreateConnection();

        try {
            if (! isConnected) {
                connection.connect();
                isConnected = true;
            }

            String contentLengthString = connection.getHeaderField("Content-Length");
            if (contentLengthString == null || contentLengthString.isEmpty()) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Content-Length null or empty"));
                return -1;
            } else {
                try {
                    return Long.valueOf(contentLengthString);
                } catch (NumberFormatException e) {
                    ExceptionHandler.logAndSendException(e);
                    return -1;
                }
            }
        } finally {
            if (autoDisconnect) {
                connection.disconnect();
                isConnected = false;
            }
        }
    }

    /**
     * HttpURLConnection.getInputStream connects on demand, and nothing is disconnected here, so
     * the stream and connection stay open until the caller closes them.
     */
    public InputStream getInputStream() throws IOException {
        connection = getOrCreateConnection();
        return connection.getInputStream();
    }

    public String getRemoteEtagValue() throws IOException {
        connection = getOrCreateConnection();
        try {
            connection.connect();
            isConnected = true;

            return connection.getHeaderField("ETag");
        } finally {
            if (autoDisconnect) {
                connection.disconnect();
                isConnected = false;
            }
        }
    }

    /**
     * If forResponse rejects the code with IllegalArgumentException, it is rethrown as
     * IOException, so callers handle a single exception type.
     */
    public HttpResponseCode getStatusCode() throws IOException {
        connection = getOrCreateConnection();
        try  {
            connection.connect();
            isConnected = true;

            int responseCode = connection.getResponseCode();

            try {
                return HttpResponseCode.forResponse(responseCode);
            } catch (IllegalArgumentException e) {
                throw new IOException(e);
            }
        } finally {
            if (autoDisconnect) {
                connection.disconnect();
                isConnected = false;
            }
        }


    }

    /**
     * Stops the finally blocks from disconnecting, so calls such as getStatusCode followed by
     * getInputStream share one connection; disconnect must then be called explicitly.
     */
    public UybHttpConnection requireManualDisconnect() {
        autoDisconnect = false;
        return this;
    }
}
