/*
 * IOException with no message; the wrapped exception becomes its cause through initCause.
 */
package co.syvizo.m.getpacks.exceptions;

import java.io.IOException;

public class InternalServerErrorException extends IOException {

    public InternalServerErrorException(Exception e) {
        this.initCause(e);
    }
}
