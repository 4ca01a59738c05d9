/*
 * Checked exception carrying only a caller-supplied message describing the cause.
 */
package co.syvizo.m.analytics.exceptions;

public class DbAnalyticsStringLengthExceededException extends Exception
{
    public DbAnalyticsStringLengthExceededException(String cause)
    {
        super(cause);
    }
}
