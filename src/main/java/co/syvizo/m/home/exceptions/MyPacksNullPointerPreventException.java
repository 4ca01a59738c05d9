/*
 * Checked exception that only passes the caller's cause text on as its message.
 */
package co.syvizo.m.home.exceptions;

public class MyPacksNullPointerPreventException extends Exception
{
    public MyPacksNullPointerPreventException(String cause)
    {
        super(cause);
    }
}
