/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package co.syvizo.m.advertisement.exceptions;

public class InterstitialAdNullException extends RuntimeException {
    public InterstitialAdNullException(String message) {
        super(message);
    }
}
