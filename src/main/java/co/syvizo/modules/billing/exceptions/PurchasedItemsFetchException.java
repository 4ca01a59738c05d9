package co.syvizo.modules.billing.exceptions;

import co.syvizo.modules.billing.shops.ShopType;

/**
 * TypeException to indicate that there was a problem while fetching purchased items.
 */
public class PurchasedItemsFetchException extends Exception
{
    public PurchasedItemsFetchException(ShopType failedShop)
    {
        // failedShop must not be null, because name() is called on it here.
        super("Failure during purchased item fetch at shop: " + failedShop.name());
    }
}
