/*
 * Checked exception with a message from the caller.
 */
package co.syvizo.a.exceptions;

public class UnexpectedBehaviourException extends Exception {

    public UnexpectedBehaviourException(String message) {
        super(message);
    }
}
