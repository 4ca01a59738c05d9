/*
 * Checked exception that has either no message or a message from the caller.
 */
package co.syvizo.a.exceptions;

public class EarlyAccessException extends Exception {

    public EarlyAccessException() {
        super();
    }

    public EarlyAccessException(String message) {
        super(message);
    }
}
