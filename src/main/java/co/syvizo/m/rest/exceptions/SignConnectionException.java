/*
 * Checked exception that is built from a single reason message.
 */
package co.syvizo.m.rest.exceptions;

public class SignConnectionException extends Exception
{
    private long count;

    public SignConnectionException(String reason)
    {
        super(reason);
    }
}
