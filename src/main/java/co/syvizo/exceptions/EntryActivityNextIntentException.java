/*
 * Checked exception that carries only the caller's text as its message.
 */
package co.syvizo.exceptions;

public class EntryActivityNextIntentException extends Exception
{

    public EntryActivityNextIntentException(String additionalInformation)
    {
        super(additionalInformation);
    }
}
