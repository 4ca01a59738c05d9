package co.syvizo.modules.billing.shops;

import android.app.Activity;

import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.exceptions.PurchasedItemsFetchException;

import java.util.List;

/**
 * This interface can be used to establish a connection to the store & to buy something
 */
public interface PurchasableItemsAcquirable {

    boolean hasProperSetup();

    void tearDown();

    /**
     * Failures come back as PurchasedItemsFetchException rather than as an empty list.
     */
    List<UybPurchaseInfo> getPurchasableItemsSync(List<String> productIds) throws PurchasedItemsFetchException;

    /**
     * Items and subscriptions go through separate calls, and the outcome is delivered to the
     * callback, not returned.
     */
    void buyItem(Activity activity, String itemId, PurchaseCallback callback);

    void buySubscription(Activity activity, String itemId, PurchaseCallback callback);

}
