package co.syvizo.m.rest.exceptions;

import java.io.IOException;

/**
 * Carries the response code and URL of a failed request.
 *
 */
public class ResponseCodeException extends IOException
{
    /**
     * The message joins the response code and URL into one line.
     */
    public ResponseCodeException(int responseCode, String url)
    {
        super("ResponseCode: " + responseCode + " | URL: " + url);
    }
}
