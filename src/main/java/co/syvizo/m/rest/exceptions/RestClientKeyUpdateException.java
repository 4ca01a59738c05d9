/*
 * Checked exception whose message names the rejected client-key update attempt.
 */
package co.syvizo.m.rest.exceptions;

public class RestClientKeyUpdateException extends Exception
{
    public RestClientKeyUpdateException(String nullUpdateTry)
    {
        super(nullUpdateTry);
    }
}
