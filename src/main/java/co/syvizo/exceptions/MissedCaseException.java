/*
 * Checked exception that carries only the caller's text as its message.
 */
package co.syvizo.exceptions;

public class MissedCaseException extends Exception
{

    public MissedCaseException(String s) {
        super(s);
    }
}
