/*
 * Checked exception whose whole message is the wrapped exception's stack trace text.
 */
package co.syvizo.exceptions;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class UrlRequestException extends Exception {

    public UrlRequestException(Exception e) {

        super(ExceptionHandler.getStackTrace(e));
    }

}
