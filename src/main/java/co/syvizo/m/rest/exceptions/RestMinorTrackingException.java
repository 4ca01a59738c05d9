/*
 * Checked exception that carries only a message and no extra state.
 */
package co.syvizo.m.rest.exceptions;

public class RestMinorTrackingException extends Exception
{
    public RestMinorTrackingException(String s)
    {
        super(s);
    }
}
