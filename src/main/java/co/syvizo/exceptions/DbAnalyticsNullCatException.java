package co.syvizo.exceptions;

/**
 * This exception indicates, that no cat was inserted in an analytics object
 * (e.g. category was not set in {@link co.syvizo.database.DbAnalytics})
 */
public class DbAnalyticsNullCatException extends Exception
{
}
