/*
 * Wraps an in-app billing helper so the app can read the user's owned purchases, load details for
 * products it can sell, and run purchase flows for the Google Play shop type. The constructor
 * starts setup asynchronously; its listener sets properSetup and setupDone and notifies a setup
 * callback if one is attached by then. getPurchasableItemsSync must run before buyItem,
 * buySubscription or buyAndConsumeItem, because it fills itemLookup, which those methods and the
 * analytics tracking read. A purchase flow is launched with BILLING_BUY_REQUEST and completes only
 * when the hosting activity forwards its result through handleOnActivityResult; the finish
 * listener then reports to the server and analytics and calls the caller's callback. tearDown
 * disposes the helper and clears properSetup, after which the purchase paths stop launching flows.
 */
package co.syvizo.modules.billing.shops.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.BillingTracer;
import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.m.payment.util.PurchaseState;
import co.syvizo.modules.billing.data.SubscriptionType;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.exceptions.PurchasedItemsFetchException;
import co.syvizo.modules.billing.exceptions.PurchasingProcessFailedException;
import co.syvizo.modules.billing.misc.BillingAnalyticsTracker;
import co.syvizo.modules.billing.shops.PurchasableItemsAcquirable;
import co.syvizo.modules.billing.shops.PurchasedItemsRequester;
import co.syvizo.modules.billing.shops.ShopSetupCallback;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.modules.billing.shops.google.exceptions.BadInvException;
import co.syvizo.modules.billing.shops.google.exceptions.BillingNotSetUpException;
import co.syvizo.modules.billing.shops.google.exceptions.BillingUnavailableException;
import co.syvizo.modules.billing.shops.google.exceptions.BuyAndConsumeWithoutHashEntry;
import co.syvizo.modules.billing.shops.google.exceptions.BuyItemWithoutHashEntryException;
import co.syvizo.modules.billing.shops.google.exceptions.BuySubscriptionWithoutHashEntryException;
import co.syvizo.modules.billing.shops.google.exceptions.IabRemoteException;
import co.syvizo.modules.billing.shops.google.exceptions.IabVerificationFailedException;
import co.syvizo.modules.billing.shops.google.exceptions.SkuDetailsExceptionNoNetwork;
import co.syvizo.modules.billing.shops.google.exceptions.SkuDetailsExceptionWithNetwork;
import co.syvizo.modules.billing.shops.google.exceptions.SkuFetchFailedException;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.BillingResult;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.IabException;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.Inventory;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.modules.billing.shops.google.v3_convenience_classes.SkuDetails;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.a.network.NetworkConnectionCheckerUtils;
import co.syvizo.m.notification.ToastCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoogleV3Shop implements PurchasedItemsRequester, PurchasableItemsAcquirable {

    private final static LLog LOG = LLogImpl.getLogger(GoogleV3Shop.class);

    /**
     * Request code passed to every purchase flow launch; handleOnActivityResult forwards a result
     * to the helper only when it carries this code.
     */
    public static final int BILLING_BUY_REQUEST = 424242;

    /**
     * True only between a successful setup and tearDown; it gates the inventory query, both
     * purchase launchers and activity-result handling.
     */
    private boolean properSetup = false;

    private final IabHelper mHelper;
    /**
     * Read only when the setup listener runs, so a callback attached after setup has already
     * finished is never called; such callers can poll setupWasDone and hasProperSetup instead.
     */
    private ShopSetupCallback setupCallback;
    private final Context context;
    /**
     * Maps product id to its details and is filled only by getPurchasableItemsSync; entries pile
     * up across calls, a repeated id overwrites the old entry, and nothing removes them, not even
     * tearDown.
     */
    private HashMap<String, UybPurchaseInfo> itemLookup = new HashMap<String, UybPurchaseInfo>();
    /**
     * Becomes true once setup finishes, whether it succeeded or not, and tearDown does not reset
     * it.
     */
    private boolean setupDone = false;

    public GoogleV3Shop(final Context context, final String key) {
        this.context = context;

        this.mHelper = new IabHelper(context, key);

        try {
            // Setup is asynchronous, so the constructor returns while both flags are still false
            // and every gated method behaves as not set up.
            this.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

                public void onIabSetupFinished(final BillingResult result) {
                    if (result.isSuccess()) {
                        properSetup = true;
                        setupDone = true;

                        if (setupCallback != null) {
                            setupCallback.onSuccess(GoogleV3Shop.this);
                        }
                    } else {
                        // The failure is traced before the flags change and before the setup
                        // callback hears of it.
                        new BillingTracer().setupFail(getType());

                        properSetup = false;
                        // Setting this on failure as well lets callers tell a finished but failed
                        // setup (setupDone true, properSetup false) from one still pending (both
                        // false).
                        setupDone = true;
                        if (setupCallback != null) {
                            setupCallback.onFailure(GoogleV3Shop.this);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting setup is only reported; both flags stay false and
            // no setup callback runs.
            ExceptionHandler.logSingleLineAndSendException(e);
        }
    }

    @Override
    public boolean hasProperSetup() {
        return this.properSetup;
    }

    @Override
    public boolean setupWasDone() { return this.setupDone; }

    @Override
    public ShopType getType() {
        return ShopType.GOOGLE_PLAY;
    }

    @Override
    public List<PurchasedItem> getPurchasedItemsSync() throws PurchasedItemsFetchException {

        List<PurchasedItem> newItems = new ArrayList<PurchasedItem>();

        // Without a proper setup this returns an empty list instead of throwing, which looks the
        // same as a user with no purchases unless the caller also checks hasProperSetup.
        if (hasProperSetup()) {
            try {
                List<String> moreSkuNames = new ArrayList<String>();
                // Passing false with an empty id list queries owned purchases only, without
                // product details.
                Inventory inv = mHelper.queryInventory(false, moreSkuNames);

                LOG.d("Query finished!");

                List<PurchasedItem> purchasedItems = getPurchasedItemsFromInventory(inv);
                newItems = purchasedItems;
            } catch (IabException e) {
                // The helper's error is reported by its response code first and then replaced by
                // the shop-level exception that carries this shop's type.
                handleIabException(e);
                throw new PurchasedItemsFetchException(getType());
            }

        } else {
            LOG.w("Shop has no proper setup! Already teared down? Than use a new instance.");
        }

        return newItems;
    }

    private void handleIabException(IabException e) {
        // The response code picks which exception gets reported; this method only reports and
        // never throws, so callers do their own rethrow.
        int errorCode = e.getResult().getBillingResponse();

        switch (errorCode) {
            case -1012: // sku details could not be fetched
                // For the sku-details failure, the offline case is reported as its own exception
                // type so it can be told apart from the same failure while a network is available.
                if (!NetworkConnectionCheckerUtils.isAnyNetworkAvailable(context)) {
                    LOG.w("Not a serious error - local billing cache is empty, if this happen with connection, than it's serious, UYB-7042");
                    ExceptionHandler.logAndSendException(new SkuDetailsExceptionNoNetwork());
                    break;
                }
                ExceptionHandler.logAndSendException(new SkuDetailsExceptionWithNetwork());
                break;

            case -1011: // bad inventory
                LOG.w("Mostly not a serious error - can be thrown for different reasons. For example if the Google Play Store version is to low.");
                ExceptionHandler.logAndSendException(new BadInvException());
                break;

            case -1003: // verification failed
                ExceptionHandler.logAndSendException(new IabVerificationFailedException());
                break;

            case -1001: // remote exception
                LOG.w(" This can happen if the Billing Service (other process) dies or throws ANY exception in the middle of performing a request. A DeadObjectException indicates that the Service died.");
                ExceptionHandler.logAndSendException(new IabRemoteException());
                break;

            case 3: // billing unavailable
                LOG.w("This indicates that In-app Billing is not available because the API_VERSION that you specified is not recognized by the Google Play applicationor the user is ineligible for in-app billing (for example, the user resides in a country that prohibits in-app purchases)");
                ExceptionHandler.logAndSendException(new BillingUnavailableException());
                break;

            default:
                // Any code not listed reports the original IabException itself.
                ExceptionHandler.logAndSendException(e);
        }
    }

    private List<PurchasedItem> getPurchasedItemsFromInventory(Inventory inv) {
        List<PurchasedItem> purchasedItems = new ArrayList<>();
        // Every purchase in the inventory becomes an item, whatever its purchase state; the state
        // is copied onto the item rather than filtered.
        List<Purchase> purchases = inv.getAllPurchases();

        if (purchases.isEmpty()) {
            LOG.i("No purchases for this user!");
        } else {
            // non empty purchase list, let's look what we've got!
            for (Purchase purchase : purchases) {
                PurchasedItem item = parseItemFromPurchase(purchase);

                // The sync time is stamped one second ahead of now; for example, at
                // currentTimeMillis 1,000,000 the item gets 1,001,000.
                item.setSynchronizedAt((System.currentTimeMillis() + 1000 * 1));

                purchasedItems.add(item);
            }

            LOG.i("Found purchases, count: " + purchasedItems.size());
        }
        return purchasedItems;
    }

    /**
     * Builds a fresh PurchasedItem from one purchase; used both for inventory sync and for the
     * record sent to the server after a new purchase.
     */
    private PurchasedItem parseItemFromPurchase(Purchase purchase) {
        LOG.d("Parsing purchase into PurchaseItem: " + purchase);
        PurchasedItem newPurchasedItem = new PurchasedItem();

        // add information about what product this is
        newPurchasedItem.setProductId(purchase.getProductId());

        // validUntil is always set to zero here rather than taken from the purchase.
        newPurchasedItem.setValidUntil(0);

        // certainly: it's deletable
        newPurchasedItem.setDeletable(true);

        // add developer payload
        newPurchasedItem.setDeveloperPayload(purchase.getDeveloperPayload());

        newPurchasedItem.setShop(ShopType.GOOGLE_PLAY);

        // the order ID will also be send to the server
        newPurchasedItem.setOrderId(purchase.getOrderId());

        newPurchasedItem.setPurchaseTime(purchase.getPurchaseTime());

        // also store the purchaseToken
        newPurchasedItem.setPurchaseToken(purchase.getToken());

        // mark that this item wasn't determined by the ShopItemIdConfig => SubscriptionType.PURCHASED
        newPurchasedItem.setSubscriptionType(SubscriptionType.PURCHASED);

        // store state
        newPurchasedItem.setPurchaseState(PurchaseState.valueOf(purchase.getPurchaseState()));

        return newPurchasedItem;
    }

    @Override
    public List<UybPurchaseInfo> getPurchasableItemsSync(List<String> skuNames) throws PurchasedItemsFetchException {
        // The result follows the order of skuNames and leaves out ids whose details were not
        // returned.
        List<UybPurchaseInfo> sematicPurchasableItems = new ArrayList<UybPurchaseInfo>();

        try {
            // This checks the helper's own setup state rather than properSetup; when it is not set
            // up, the problem is reported and an empty list returned without throwing.
            if (!mHelper.isSetup()) {
                ExceptionHandler.logAndSendException(new BillingNotSetUpException());
                return sematicPurchasableItems;
            }

            LOG.v("skuNames.size() == " + skuNames.size());

            // Passing true asks the helper for product details of the given ids as well as owned
            // purchases.
            Inventory inv = mHelper.queryInventory(true, skuNames);

            for (String id : skuNames) {
                SkuDetails currentSkuDetails = inv.getSkuDetails(id);
                // A missing id is reported and skipped, and the remaining ids are still processed.
                if (currentSkuDetails == null) {
                    LOG.e("Could not fetch item/subscription for sku " + id + " from inventory!");
                    ExceptionHandler.logAndSendException(new SkuFetchFailedException(id));
                } else {
                    sematicPurchasableItems.add(currentSkuDetails);
                    // Storing the details here is what makes the id buyable through the buy
                    // methods and resolvable for purchase analytics.
                    itemLookup.put(id, currentSkuDetails);
                }
            }

            // An empty id list is logged only after the query already ran; the method then returns
            // an empty list.
            if (skuNames.size() == 0) {
                LOG.e("skuNames.size() == 0");
            }
            LOG.v("getPurchasableItemsSync() returned: " + sematicPurchasableItems.size());
        } catch (IabException e) {
            handleIabException(e);
            throw new PurchasedItemsFetchException(getType());
        }

        return sematicPurchasableItems;
    }

    @Override
    public void buyItem(Activity activity, String itemID, PurchaseCallback callback) {
        // An id never loaded by getPurchasableItemsSync is reported and the callback is not
        // invoked, so the caller receives no result at all.
        if (itemLookup.containsKey(itemID)) {
            buy(activity, itemLookup.get(itemID), false, callback);
        }
        else {
            LOG.e("Lookup did not contain product, aborting");
            ExceptionHandler.logAndSendException(new BuyItemWithoutHashEntryException(itemID));
        }
    }

    @Override
    public void buySubscription(Activity activity, String itemID, PurchaseCallback callback) {
        if (itemLookup.containsKey(itemID)) {
            // Same lookup rule as buyItem, but the flag makes buy launch the subscription flow.
            buy(activity, itemLookup.get(itemID), true, callback);
        }
        else {
            LOG.e("Lookup did not contain product, aborting " + itemID);
            LOG.e("itemLookup.size() == " + itemLookup.size());
            ExceptionHandler.logAndSendException(new BuySubscriptionWithoutHashEntryException(itemID));
        }
    }

    /**
     * Launches the flow and returns at once; the listener runs only after handleOnActivityResult
     * hands the activity result to the helper.
     */
    private void buy(final Activity activity, final UybPurchaseInfo uybPurchaseInfo, final boolean isSubscription, final PurchaseCallback callback) {
        // When setup failed or tearDown ran, nothing is launched and the caller is told through
        // failedSetup instead.
        if (mHelper != null && properSetup) {
            try {

                IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener =
                        new IabHelper.OnIabPurchaseFinishedListener() {

                            public void onIabPurchaseFinished(final BillingResult result,
                                                              final Purchase info) {

                                // End the running async operation so the helper accepts the next one
                                mHelper.flagEndAsync();

                                if (result.isSuccess()) {
                                    // The product id is stored in preferences before the server
                                    // send, analytics and callback run, in that order.
                                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_LastBuy, uybPurchaseInfo.getProductId());
                                    // Server upload and analytics are both called before the
                                    // caller's callback, for every successful result.
                                    sendPurchaseToServer(info);

                                    trackPurchaseViaAnalytics(info);

                                    LOG.v("Helper returns purchase was successful!");

                                    if (callback != null) {
                                        callback.successful(uybPurchaseInfo);
                                    } else {
                                        LOG.w("Callback or info is null! Can't deliver result!");
                                    }

                                } else {
                                    LOG.d("No purchase!.");

                                    // Every unsuccessful result, including a user cancel or an
                                    // already owned item, raises the failed-purchase counter.
                                    ProxyPreferences.incLongPreference(APP_PREFERENCE.DEBUG_FailedPurchaseCount);

                                    // handleUnsuccessfulPurchase only decides what gets reported;
                                    // the callback receives the result in every case.
                                    handleUnsuccessfulPurchase(uybPurchaseInfo, result);

                                    if (callback != null) {
                                        callback.unsuccessful(uybPurchaseInfo, result);
                                    } else {
                                        LOG.w("Callback is null! Can't deliver result!");
                                    }
                                }
                            }
                        };


                // Subscriptions and one-time items differ only in the helper's launch method; both
                // use the same request code and listener.
                if (isSubscription) {
                    mHelper.launchSubscriptionPurchaseFlow(activity, uybPurchaseInfo.getProductId(), BILLING_BUY_REQUEST, purchaseFinishedListener);
                }
                else
                    mHelper.launchPurchaseFlow(activity, uybPurchaseInfo.getProductId(), BILLING_BUY_REQUEST, purchaseFinishedListener);
            } catch (IllegalStateException e) {
                // If the helper refuses the launch, the error is reported and a retry toast is
                // shown, and the callback is not invoked.
                ExceptionHandler.logAndSendException(e);
                ToastCreator.showLongToast(context, "Please retry in a few seconds.");
            }
        } else {
            // helper is null or setup failed
            LOG.w("Helper is NULL or the setup failed! Already teared down? Than use a new instance.");
            // The callback is called here without a null check, so callers reaching this path must
            // pass a non-null one.
            callback.failedSetup(uybPurchaseInfo);
        }
    }

    /**
     * Entry point for consumable products; an unknown id is reported and, as in buyItem, the
     * callback is never invoked.
     */
    public void buyAndConsumeItem(Activity activity, String productID, final PurchaseCallback callback) {
        if (itemLookup.containsKey(productID)) {
            buyAndConsume(activity, itemLookup.get(productID), callback);
        }
        else {
            LOG.e("Lookup did not contain product, aborting");
            ExceptionHandler.logAndSendException(new BuyAndConsumeWithoutHashEntry(productID));
        }
    }

    /**
     * Like buy, but always launches the one-time flow and consumes the purchase after success so
     * the same product can be bought again.
     */
    private void buyAndConsume(final Activity activity, final UybPurchaseInfo uybPurchaseInfo, final PurchaseCallback callback) {
        if (mHelper != null && properSetup) {
            try {

                IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener =
                        new IabHelper.OnIabPurchaseFinishedListener() {

                            public void onIabPurchaseFinished(final BillingResult result,
                                                              final Purchase info) {

                                // End the running async operation so the helper accepts the next one
                                mHelper.flagEndAsync();

                                if (result.isSuccess()) {
                                    // Uses a separate preference key from buy, so consumable and
                                    // non-consumable purchases record their last product id
                                    // independently.
                                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_LastBuyOther, uybPurchaseInfo.getProductId());

                                    // Sending to server
                                    sendPurchaseToServer(info);

                                    trackPurchaseViaAnalytics(info);

                                    LOG.v("Helper returns purchase was successful! Starting consumption.");

                                    // The callback reports success once consumption completes,
                                    // whatever the consume result says; it is never told
                                    // unsuccessful from this step.
                                    mHelper.consumeAsync(info,
                                            new IabHelper.OnConsumeFinishedListener() {
                                                public void onConsumeFinished(Purchase purchase, BillingResult result) {
                                                    if (callback != null) {
                                                        callback.successful(uybPurchaseInfo);
                                                    } else {
                                                        LOG.w("Callback or info is null! Can't deliver result!");
                                                    }
                                                }
                                            });

                                } else {
                                    LOG.d("No purchase and consumption!.");

                                    // Failures are handled exactly as in buy: counter, reporting
                                    // decision, then the callback.
                                    ProxyPreferences.incLongPreference(APP_PREFERENCE.DEBUG_FailedPurchaseCount);

                                    handleUnsuccessfulPurchase(uybPurchaseInfo, result);

                                    if (callback != null) {
                                        callback.unsuccessful(uybPurchaseInfo, result);
                                    } else {
                                        LOG.w("Callback is null! Can't deliver result!");
                                    }
                                }
                            }
                        };
                // The one-time flow is used regardless of product type, since consumption only
                // applies to one-time items.
                mHelper.launchPurchaseFlow(activity, uybPurchaseInfo.getProductId(), BILLING_BUY_REQUEST, purchaseFinishedListener);
            } catch (IllegalStateException e) {
                ExceptionHandler.logAndSendException(e);
                ToastCreator.showLongToast(context, "Please retry in a few seconds.");

            }
        } else {
            // helper is null or setup failed
            LOG.w("Helper is NULL or the setup failed! Already teared down? Than use a new instance.");
            // Same precondition as in buy: the callback must be non-null when setup is missing.
            callback.failedSetup(uybPurchaseInfo);
        }
    }

    /**
     * Builds a new item from the purchase and passes it to the upsync client; unlike inventory
     * sync, no synchronization time is set on it.
     */
    private void sendPurchaseToServer(Purchase purchase) {
        GoogleUpsyncClient client = new GoogleUpsyncClient();
        PurchasedItem purchasedItem = parseItemFromPurchase(purchase);
        client.send(purchasedItem);
    }

    /**
     * Analytics run only for products present in itemLookup; a null purchase or an unknown product
     * is just logged and not tracked.
     */
    public void trackPurchaseViaAnalytics(Purchase purchase) {
        if (purchase == null) {
            LOG.e("trackPurchaseViaAnalytics | UybPurchaseInfo == null");
        } else {
            UybPurchaseInfo uybPurchaseInfo = tryGetUybPurchaseInfoFromGooglePurchase(purchase);
            if (uybPurchaseInfo != null) {
                new BillingAnalyticsTracker(uybPurchaseInfo).executeTracking();
            }
        }
    }

    @Nullable
    private UybPurchaseInfo tryGetUybPurchaseInfoFromGooglePurchase(@NonNull Purchase purchase) {
        UybPurchaseInfo uybPurchaseInfo = null;
        // The lookup is keyed by product id, so a purchase whose details were never loaded in this
        // instance yields null.
        if (itemLookup.containsKey(purchase.getProductId())) {
            uybPurchaseInfo = itemLookup.get(purchase.getProductId());
        } else {
            LOG.e("Purchase not found in lookup: " + purchase.getProductId());
        }
        return uybPurchaseInfo;
    }

    /**
     * Developer errors are reported as a single line, already-owned and user-cancelled results
     * count as normal and are not reported, and everything else is reported along with the item's
     * text.
     */
    public void handleUnsuccessfulPurchase(UybPurchaseInfo purchase, BillingResult result) {

        if (result.isDeveloperError()) {
            ExceptionHandler.logSingleLineAndSendException(new PurchasingProcessFailedException("Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest", result));
        } else if (result.isAlreadyOwned() || result.isCanceledByUser()) {
            // Everything ok!
            LOG.d("Everything ok, already owned or aborted by user!");

        } else {
            ExceptionHandler.logAndSendException(new PurchasingProcessFailedException("No further distinctions in reason. Item: " + purchase, result));
        }
    }

    /**
     * Returns true only when the request code matches, the shop is set up and the helper itself
     * accepts the result; false means this shop did not consume it.
     */
    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        // Results with any other request code are logged and left for the activity to handle.
        if (requestCode != BILLING_BUY_REQUEST) {
            LOG.w("Got Activity result which is no billing buy request!");
        } else if (mHelper != null && properSetup) {
            handled = this.mHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            LOG.w("Helper is NULL or the setup failed! Already teared down? Than use a new instance.");
        }
        return handled;
    }

    @Override
    public void attachSetupCallback(ShopSetupCallback callback) {
        // Only one setup callback is kept; attaching a second replaces the first, which then
        // receives no notification.
        if (this.setupCallback != null) {
            LOG.e("Already callback, will overwrite " + this.setupCallback);
        }

        this.setupCallback = callback;
    }

    @Override
    public void tearDown() {
        // Disposal happens only after a successful setup; afterwards setupWasDone stays true while
        // hasProperSetup turns false.
        if (hasProperSetup()) {
            LOG.d("Tearing down google-v3 billing adapter!");

            // After disposal, the buy methods take the failedSetup branch and
            // getPurchasedItemsSync returns an empty list, so a new instance is needed to use
            // billing again.
            this.mHelper.dispose();
            this.properSetup = false;
        }
    }
}
