/*
 * IOException whose message combines a response code and URL; the code is not kept in a separate
 * field.
 */
package co.syvizo.m.comm.rest.exceptions;

import java.io.IOException;

public class ResponseCodeException extends IOException  {

    public ResponseCodeException(int responseCode, String url) {
        super("ResponseCode: " + responseCode + " | URL: " + url);
    }

}
