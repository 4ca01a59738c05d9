/*
 * Checked exception that can be built either without a message or with a detail message text.
 */
package co.syvizo.m.gcm.exceptions;

public class NoGcmIdException extends Exception {
    public NoGcmIdException() {
        super();
    }

    public NoGcmIdException(String detailMessage) {
        super(detailMessage);
    }
}
