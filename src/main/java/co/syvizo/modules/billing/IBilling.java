package co.syvizo.modules.billing;

import android.app.Activity;
import android.content.Intent;

import co.syvizo.database.model.PurchasedItem;
import co.syvizo.modules.billing.data.PurchasableItemsCallback;
import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.modules.billing.exceptions.NoSuchItemException;
import co.syvizo.modules.billing.shops.ShopSetupCallback;
import co.syvizo.modules.billing.shops.ShopType;

import java.util.List;

/**
 * Billing access for the UI. Instances must be released with tearDown().
 */
public interface IBilling {

    /**
     * The user doesn't have to be a premium user.
     * But it could be that he is.
     *
     * @return true: Purchased items are there.
     *         false: Purchased items are not there.
     */
    boolean isPremiumUser();

    /**
     * The same callback is attached to every shop.
     */
    void attachSetupCallbacks(ShopSetupCallback setupCallback);

    /**
     * BillingSystem hands this to the Google shop only.
     */
    boolean handleOnActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Fetches the purchasable items asynchronously and hands them to the callback.
     */
    void getPurchasableItemsAsync(ShopType shopType, PurchasableItemsCallback callback, List<String> skuNames);

    /**
     * @return a copy of the currently known purchased items.
     */
    List<PurchasedItem> getPurchasedItems();

    /**
     * Lists the shops whose setup check passes at the moment of the call.
     */
    List<ShopType> getShopsWithSuccessfulSetup();

    /**
     * Fetches new or not yet queried purchases in the background.
     * (Update the purchase status.)
     */
    void updatePurchasedItemsAsync(OnUpdatePurchasesFinishedListener onUpdatePurchasesFinishedListener);

    /**
     * Fetches the purchases on the calling thread; must not be called on the main thread.
     *
     * @return true if the last update was successful.
     */
    boolean updatePurchasedItemsSync();

    /**
     * The buy methods throw NoSuchItemException for an item the shop cannot sell.
     */
    void tryBuyItem(Activity activity, String itemId, PurchaseCallback purchaseCallback) throws NoSuchItemException ;

    void tryBuyAndConsumeItem(Activity activity, String itemId, PurchaseCallback purchaseCallback) throws NoSuchItemException;

    void tryBuySubscription(Activity activity, String itemId, PurchaseCallback purchaseCallback) throws NoSuchItemException;


    /**
     * @return true: All shops are properly set up.
     *         false: At least one shop is not set up.
     */
    boolean setupWasSuccessful();

    /**
     * @return true when all shops have finished their setup.
     */
    boolean setupWasDone();

    /**
     * Releases the shops. Don't forget to call this!
     */
    void tearDown();
}
