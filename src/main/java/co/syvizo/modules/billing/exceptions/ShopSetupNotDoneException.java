package co.syvizo.modules.billing.exceptions;

import co.syvizo.modules.billing.shops.ShopType;

/**
 * Notify that a shop wasn't set up in time.
 */
public class ShopSetupNotDoneException extends Exception
{
    public ShopSetupNotDoneException(ShopType failedBillerType)
    {
        // String concatenation turns a null shop type into the text "null" instead of throwing.
        super(""+failedBillerType);
    }


}
