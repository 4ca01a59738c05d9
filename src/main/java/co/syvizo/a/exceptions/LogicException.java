/*
 * Checked exception with a message from the caller.
 */
package co.syvizo.a.exceptions;

public class LogicException extends Exception {

    public LogicException(String message) {
        super(message);
    }
}
