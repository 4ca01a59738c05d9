/*
 * Checked exception whose message is "Source: " followed by the given class.
 */
package co.syvizo.exceptions;

public class ItemNullException extends Exception
{

    public ItemNullException(Class source)
    {
        super("Source: " + source);
    }

}
