/*
 * Checked exception whose message is the given class's fully qualified name.
 */
package co.syvizo.a.util;

public class NoActionBarFoundException extends Exception
{
    public NoActionBarFoundException(Class aClass)
    {
        super(aClass.getName());
    }
}
