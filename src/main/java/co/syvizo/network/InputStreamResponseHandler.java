/*
 * Returns an InputStream as the handler's result without reading the response it is given: on
 * success it opens a fresh HTTP connection to the stored url, and on an error status it returns
 * the default result passed to the constructor.
 */
package co.syvizo.network;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the InputStream from a Url
 */
public class InputStreamResponseHandler extends AbstractResponseHandler<InputStream> {
    private String url;

    public InputStreamResponseHandler(InputStream defaultResult, String url) {
        super(defaultResult);
        this.url = url;
    }

    @Override
    public InputStream handleResponse(InputStream response) {
        // Each call opens a new connection, so the response passed in is never consumed.
        return getInputStreamFromUrl();
    }

    @Override
    protected InputStream handleError(int responseCode, InputStream response, RestClient restClient, RestClient.REQUEST_METHOD method) {
        return getDefaultResult();
    }

    private InputStream getInputStreamFromUrl() {
        InputStream inputStream = null;

        try {
            // The stored url has no scheme; if any step throws an IOException, the error is logged
            // and sent and null is returned.
            URL urlObject = UrlUtility.getUrlObjectFromString(("http://" + url));
            HttpURLConnection urlConnection = (HttpURLConnection) urlObject.openConnection();
            inputStream = new BufferedInputStream(urlConnection.getInputStream());

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return inputStream;
    }

}
