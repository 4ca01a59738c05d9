/*
 * IOException whose message joins an HTTP response code and the URL that returned it.
 */
package co.syvizo.m.application.rest.exceptions;

import java.io.IOException;

public class ResponseCodeException extends IOException {

    public ResponseCodeException(int responseCode, String url) {
        super("ResponseCode: " + responseCode + " | URL: " + url);
    }
}
