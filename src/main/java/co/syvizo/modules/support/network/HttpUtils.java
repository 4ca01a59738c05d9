/*
 * Opens HTTP connections that carry conditional-request and locale headers, and checks their
 * status codes and URL strings. A caller opens a connection with openUrlConnectionWithEtag, which
 * sets timeouts, an optional If-None-Match header and a Locale header before connecting. The
 * caller then tests the result with isStateNotModified or isStateNotFound. isUrl and toLogUrl work
 * on plain strings and share no state with the connection methods.
 */
package co.syvizo.modules.support.network;

import android.content.Context;
import android.util.Patterns;
import android.webkit.URLUtil;

import co.syvizo.m.languages.ApplicationLanguageController;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

public final class HttpUtils {

    private static final LLog LOG = LLogImpl.getLogger(HttpUtils.class);

    private HttpUtils() {
        // Prevent instances of this class
    }

    /**
     * Open HttpURLConnection with eTag Support
     */

    public static HttpURLConnection openUrlConnectionWithEtag(String urlString, String eTag, Context context) throws IOException {
        // Throws MalformedURLException, which is an IOException, before any connection is opened
        // if the string cannot be parsed as a URL.
        return HttpUtils.openUrlConnectionWithEtag(new URL(urlString), eTag, context);
    }

    /**
     * Open HttpURLConnection with eTag Support
     */
    private static HttpURLConnection openUrlConnectionWithEtag(URL url, String eTag, Context context) throws IOException {

        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Timeouts must be set before connect(); with 5 seconds each, a stalled server makes
        // connect or a later read throw after that time.
        HttpUtils.setConnectionTimeouts(connection);
        connection.setDoInput(true);

        // With a stored ETag the server may answer 304, which isStateNotModified detects; a null
        // ETag makes an unconditional request.
        if(eTag != null) {
            LOG.i("---> etag not null  = " + eTag);
            connection.setRequestProperty("If-None-Match", eTag);
        }

        Locale locale = ApplicationLanguageController.getUiLocale();
        // Sent as language and country joined by an underscore, e.g. a German-Germany locale gives
        // "de_DE" and a locale without a country gives "de_".
        connection.setRequestProperty("Locale", locale.getLanguage() + "_" + locale.getCountry());

        // The connection is returned already connected, so callers read its response rather than
        // adding request headers.
        connection.connect();
        return connection;
    }

    // --------------------------------------------------
    // Methods
    // --------------------------------------------------

    public static boolean isStateNotModified(HttpURLConnection connection) throws IOException{
        return connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    public static boolean isStateNotFound(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        LOG.v("response Code is: " + responseCode);
        return responseCode == HttpURLConnection.HTTP_NOT_FOUND;
    }


    // --------------------------------------------------
    // Helper
    // --------------------------------------------------

    private static void setConnectionTimeouts(HttpURLConnection connection) {
        connection.setConnectTimeout(5000);  //Max Time to Connect in miliseconds, set to 5 sec
        connection.setReadTimeout(5000); //Max Time to read from the Connection, set to 5 sec
    }

    public static boolean isUrl(String urlCandidate)  {
        boolean isValidUrl = false;

        // Null and empty strings are rejected before the pattern is run.
        if (urlCandidate == null || urlCandidate.isEmpty()) {
            return isValidUrl;
        }

        // Only the WEB_URL pattern decides the result; the network-scheme check and the
        // constructor check inside it only log.
        if (Patterns.WEB_URL.matcher(urlCandidate).matches()) {
            if (URLUtil.isNetworkUrl(urlCandidate)) {
                try {
                    new URL(urlCandidate);
                } catch (MalformedURLException e) {
                    LOG.e("URL is not valid");
                }
            }
            // A pattern match counts as valid even if the URL constructor rejects it
            isValidUrl = true;
        } else {
            LOG.v("Valid URL: " + toLogUrl(urlCandidate));
        }

        return isValidUrl;
    }


    public static String toLogUrl (String url) {
        // Shortens for logs: null becomes "NULL", a 45-character URL is cut to its first 30
        // characters, and shorter strings are returned unchanged.
        if (url == null) { url = "NULL"; }
        else if (url.length() >  30) { url = url.substring(0, 30); }
        return url;
    }
}
