/*
 * Checked exception whose only content is the cause message passed in.
 */
package co.syvizo.m.analytics.exceptions;

public class ExcessiveTimingException extends Exception
{
    public ExcessiveTimingException(String causeMessage)
    {
        super(causeMessage);
    }
}
