/*
 * Checked exception built either with no message at all or with one naming the item id.
 */
package co.syvizo.exceptions;

public class NoOptionsForItemException extends Exception
{

    public NoOptionsForItemException(){
        super();
    }


    public NoOptionsForItemException(int itemId)
    {
        super("No options for item " + itemId +" found on the device database!");
    }

}
