/*
 * Wraps a SignConnectionException as the cause of an IOException, so it can be thrown where only
 * IOException is declared.
 */
package co.syvizo.m.comm.rest.exceptions;

import java.io.IOException;

public class SignIoException extends IOException {

    public SignIoException(SignConnectionException e) {
        super(e);
    }
}
