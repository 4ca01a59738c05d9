package co.syvizo.exceptions;

/**
 * An exception to indicate, that a given string for
 * {@link co.syvizo.database.DbAnalytics}
 * exceeded the allowed string length.
 */
public class DbAnalyticsStringLengthExceededException extends Exception {

    /**
     * The offending string itself becomes the message, passed through unchanged.
     */
    public DbAnalyticsStringLengthExceededException(String forString) {
        super(forString);
    }
}
