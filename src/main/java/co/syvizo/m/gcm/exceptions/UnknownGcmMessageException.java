/*
 * Checked exception that carries the detail message passed in at construction.
 */
package co.syvizo.m.gcm.exceptions;

public class UnknownGcmMessageException extends Exception {

    public UnknownGcmMessageException(String detailMessage) {
        super(detailMessage);
    }
}
