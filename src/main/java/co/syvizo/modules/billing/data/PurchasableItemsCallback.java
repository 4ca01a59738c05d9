package co.syvizo.modules.billing.data;

import co.syvizo.modules.billing.shops.ShopType;

import java.util.List;

/**
 * All sku details for purchasable items will be forwarded to customer through this callback.
 */
public interface PurchasableItemsCallback
{
    /**
     * @param purchasableItems All items purchasable
     * @param failedShop System where problem occurred
     */
    void handlePurchasableItems(final List<UybPurchaseInfo> purchasableItems, ShopType failedShop);
}
