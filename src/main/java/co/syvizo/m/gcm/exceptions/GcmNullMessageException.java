/*
 * Checked exception that carries only the detail message given to its constructor.
 */
package co.syvizo.m.gcm.exceptions;

public class GcmNullMessageException extends Exception {
    public GcmNullMessageException(String detailMessage) {
        super(detailMessage);
    }
}
