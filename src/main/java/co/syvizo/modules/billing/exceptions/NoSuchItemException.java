package co.syvizo.modules.billing.exceptions;

/**
 * Thrown when there was no such item called on the shop.
 */
public class NoSuchItemException extends Exception
{
    public NoSuchItemException(String itemId)
    {
        // itemId is inserted as is; a null id prints as null.
        super("There is no called: " + itemId + " that could be purchased!");
    }
}
