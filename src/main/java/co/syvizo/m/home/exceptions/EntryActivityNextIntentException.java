/*
 * Checked exception that only passes the caller's text on as its message.
 */
package co.syvizo.m.home.exceptions;

public class EntryActivityNextIntentException extends Exception
{
    public EntryActivityNextIntentException(String additionalInformation)
    {
        super(additionalInformation);
    }
}
