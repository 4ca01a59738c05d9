/*
 * Static HTTP helpers. They read a URL's Last-Modified time, fetch a body stream through
 * RestClient, open a connection with an ETag and check for 304 Not Modified, and choose the
 * language code sent with REST requests.
 */
package co.syvizo.network;

import co.syvizo.exceptions.UrlRequestException;

import com.facebook.internal.Validate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public final class HttpUtility {

    private static final int CONNECTION_TIMEOUT_MILLISECONDS = 15000;
    private static final int READ_TIMEOUT_MILLISECONDS = 60000;
    private static final String ETAG_REQUEST_HEADER = "If-None-Match";


    private HttpUtility() {
        // ...support class, hide constructor
    }

    public static long getLastUpdatedOnServerDate(String urlString) throws UrlRequestException {

        try {
            URL url = UrlUtility.getUrlObjectFromString(urlString);
            HttpURLConnection downloadUrlConnection = (HttpURLConnection) url.openConnection();

            // Returns 0 when the server sends no Last-Modified header. An IOException is wrapped
            // in UrlRequestException.
            return downloadUrlConnection.getLastModified();


        }
        catch (IOException e) {
            throw new UrlRequestException(e);
        }
    }

    public static InputStream getStreamFromUrl(String url) {
        RestClient restClient = new RestClient(url);
        InputStreamResponseHandler responseListener = new
                InputStreamResponseHandler(null, url);

        restClient.execute(RestClient.REQUEST_METHOD.GET, responseListener);
        // The result is read as soon as execute returns. A stream is there only if the handler was
        // called back by then; otherwise the null default comes back.
        return responseListener.getResult();
    }

    public static HttpURLConnection openUrlConnectionWithEtag(final String urlString, final String eTag) throws IOException {
        Validate.notNull(urlString, "url cannot be null!");

        URL url = new URL(urlString);
        HttpURLConnection downloadUrlConnection = (HttpURLConnection) url.openConnection();
        downloadUrlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MILLISECONDS);
        downloadUrlConnection.setReadTimeout(READ_TIMEOUT_MILLISECONDS);

        downloadUrlConnection.setDoInput(true);

        // The ETag is sent as If-None-Match, so the server can answer 304 when it still matches. A
        // null ETag makes a plain request.
        if (eTag != null) {
            downloadUrlConnection.setRequestProperty(ETAG_REQUEST_HEADER, eTag);


        }
        downloadUrlConnection.connect();
        return downloadUrlConnection;

    }

    public static boolean isStateNotModified(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    public static String getLanguageSuffixForRestRequests() {
        String languageSuffix = Locale.getDefault().getLanguage().toLowerCase();
        // Falls back to the US locale's language when the default locale has none, so the suffix
        // is never empty.
        if(languageSuffix.isEmpty()) {
            languageSuffix = Locale.US.getLanguage();
        }

        return languageSuffix;
    }
}
