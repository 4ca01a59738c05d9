package co.syvizo.exceptions;

/**
 * An exception to indicate, that {@link co.syvizo.database.DbAnalytics}
 * was accessed too early.
 */
public class DbAnalyticsEarlyAccessException extends Exception {
}
