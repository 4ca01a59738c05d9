/*
 * Passed to onFail by the registration task when it gets a null or empty id.
 */
package co.syvizo.modules.support.gcm.exceptions;

public class NoGcmIdException extends Exception {

    public NoGcmIdException() {
        super();
    }

    public NoGcmIdException(String message) {
        super(message);
    }

}
