/*
 * Checked exception with several ways to build its message. forMs writes "MILLIS : " plus a
 * millisecond count, startNotSet uses fixed text, and the public constructors give no message or a
 * custom one.
 */
package co.syvizo.a.exceptions;

public class PositiveDurationException extends Exception {

    /**
     * Goes through the private long constructor; for example, forMs(250) gives the message "MILLIS
     * : 250".
     */
    public static PositiveDurationException forMs(long ms) {
        return new PositiveDurationException(ms);
    }

    public static PositiveDurationException startNotSet() {
        return new PositiveDurationException("Start most likely not set");
    }

    /**
     * In milliseconds
     * @param measuredTime
     */
    private PositiveDurationException(long measuredTime) {
        super("MILLIS : " + measuredTime);
    }

    public PositiveDurationException() {
        super();
    }

    public PositiveDurationException(String message) {
        super(message);
    }
}
