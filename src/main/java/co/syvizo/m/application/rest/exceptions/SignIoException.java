package co.syvizo.m.application.rest.exceptions;

import java.io.IOException;

/**
 * Wraps a SignConnectionException as an IOException
 */
public class SignIoException extends IOException {

    /**
     * The wrapped exception becomes the cause and can be read back with getCause().
     */
    public SignIoException(SignConnectionException signConnectionException) {
        super(signConnectionException);
    }


}
