/*
 * Unchecked exception naming a missing item id; the two-argument form also keeps the throwable as
 * the cause and puts it in the message.
 */
package co.syvizo.exceptions;

public class NoItemForIdException extends RuntimeException
{

    public NoItemForIdException(int itemId)
    {
        super("No item for id " + itemId +" found in the database");
    }

    public NoItemForIdException(int itemId, Throwable t)
    {
        super("No item for id " + itemId +" found in the database because of Throwable: " + t, t);
    }
}
