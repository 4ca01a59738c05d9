/*
 * Checked exception whose message is the fully qualified name of the given class.
 */
package co.syvizo.m.application.bugtracking.exceptions;

public class NoActionBarFoundException extends Exception
{
    public NoActionBarFoundException(Class clazz)
    {
        super(clazz.getName());
    }
}
