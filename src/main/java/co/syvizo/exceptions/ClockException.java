package co.syvizo.exceptions;

/**
 * Wrapper for Clock Exception
 */
public class ClockException extends Exception {
    /**
     * Keeps the wrapped exception as the cause, so its stack trace survives.
     */
    public ClockException(Exception originalException) {
        super(originalException);
    }
}
