/*
 * Checked exception with no message or cause.
 */
package co.syvizo.a.exceptions;

public class NegativeDurationException extends Exception {
    public NegativeDurationException() {
        super();
    }
}
