/*
 * Checked exception with a message from the caller.
 */
package co.syvizo.a.exceptions;

public class TodoException extends Exception {
    public TodoException(String message) {
        super(message);
    }
}
