/*
 * Contract for a shop that loads the user's purchased items synchronously, after a setup whose
 * outcome is reported through ShopSetupCallback.
 */
package co.syvizo.modules.billing.shops;

import co.syvizo.database.model.PurchasedItem;
import co.syvizo.modules.billing.exceptions.PurchasedItemsFetchException;

import java.util.List;

public interface PurchasedItemsRequester {

    List<PurchasedItem> getPurchasedItemsSync() throws PurchasedItemsFetchException;

    boolean hasProperSetup();

    void attachSetupCallback(ShopSetupCallback callback);

    boolean setupWasDone();

    void tearDown();

    ShopType getType();
}
