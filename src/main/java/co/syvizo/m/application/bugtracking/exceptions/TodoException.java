/*
 * Checked exception that carries only the caller's message.
 */
package co.syvizo.m.application.bugtracking.exceptions;

public class TodoException extends Exception
{
    public TodoException(String message)
    {
        super(message);
    }
}
