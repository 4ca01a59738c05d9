/*
 * Checked exception with an optional detail message; the no-argument form leaves the message null.
 */
package co.syvizo.m.application.bugtracking.exceptions;

public class EarlyAccessException extends Exception
{
    public EarlyAccessException()
    {
    }

    public EarlyAccessException(String detailMessage)
    {
        super(detailMessage);
    }
}
