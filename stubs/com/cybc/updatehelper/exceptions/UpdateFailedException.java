// Stand-in for com.cybc.updatehelper (an unserved library): thrown when an update step fails.
package com.cybc.updatehelper.exceptions;

public class UpdateFailedException extends Exception {

    public UpdateFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
