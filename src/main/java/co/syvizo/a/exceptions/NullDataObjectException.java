/*
 * Unchecked exception with a message from the caller.
 */
package co.syvizo.a.exceptions;

public class NullDataObjectException extends RuntimeException {

    public NullDataObjectException(String message) {
        super(message);
    }
}
