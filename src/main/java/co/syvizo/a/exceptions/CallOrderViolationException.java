/*
 * Checked exception with no message or cause; only its type tells what failed.
 */
package co.syvizo.a.exceptions;

public class CallOrderViolationException extends Exception {
    public CallOrderViolationException() {
        super();
    }
}
