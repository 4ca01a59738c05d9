/*
 * Checked exception that only passes the caller's text on as its message.
 */
package co.syvizo.m.home.exceptions;

public class HintSelectionException extends Exception
{
    public HintSelectionException(String s)
    {
        super(s);
    }
}
