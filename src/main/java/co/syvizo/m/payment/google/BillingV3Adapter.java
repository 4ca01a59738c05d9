/*
 * Adapts an IabHelper to the PaymentShop interface and caches the queried inventory for the rest
 * of the app. init records product ids and starts helper setup. onIabSetupFinished then starts an
 * asynchronous inventory query, and onQueryInventoryFinished stores the result and reports success
 * to a weakly held init listener. Purchase, subscription and product-detail getters read only that
 * cached inventory, and only while initialized. purchase launches the purchase flow and routes its
 * outcome through handlePurchaseFinished to the caller's own listener. The initializing flag keeps
 * refresh from restarting work in flight, and tearDown disposes the helper and clears the
 * listener, after which isInitialized reports false.
 */
package co.syvizo.m.payment.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.payment.OnPurchaseFinishedListener;
import co.syvizo.m.payment.PaymentShop;
import co.syvizo.m.payment.events.BillingListenerEvent;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.IabResult;
import co.syvizo.m.payment.google.util.Inventory;
import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.ProductID;
import co.syvizo.m.payment.util.ProductType;
import co.syvizo.m.payment.util.Purchase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the functionality of in-app billing v3.
 */
public class BillingV3Adapter implements PaymentShop,
        IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener, IabHelper.OnConsumeFinishedListener {

    private static final LLog LOG = LLogImpl.getLogger(BillingV3Adapter.class, true);

    private static final String base64EncodedPublicKey =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Set only by tearDown; it makes isInitialized return false and keeps listenerGone from
     * reporting an expected missing listener.
     */
    private boolean tearedDown;
    private final Context applicationContext;
    /**
     * Replaced by a new instance in init when the current one reports itself disposed.
     */
    private IabHelper helper;
    /**
     * A set, so adding the same id twice queries it once; it is split by type into the two lists
     * passed to each inventory query.
     */
    private Set<ProductID> itemIds = new HashSet<>();
    /**
     * Null until a query succeeds, and cleared again whenever a later query result arrives without
     * success.
     */
    private Inventory inventory;
    /**
     * True from init until setup fails, a query cannot start, or a query result arrives; while
     * true, refresh does nothing.
     */
    private boolean initializing = false;
    /**
     * Held weakly, so the listener may be collected; tryGetListener then yields null and
     * listenerGone is reported instead of a callback.
     */
    private final WeakReference<OnInitializedListener> initFinishedListenerRef;

    /**
     * Only a weak reference to the listener is kept.
     */
    public BillingV3Adapter(Context applicationContext, OnInitializedListener initFinishedListener) {
        // Keeps the application context rather than the caller's, since the adapter and its helper
        // outlive any single screen.
        this.applicationContext = applicationContext.getApplicationContext();
        initFinishedListenerRef = new WeakReference<>(initFinishedListener);
        helper = new IabHelper(this.applicationContext, base64EncodedPublicKey);
    }

    // ==================================================================
    // Private Methods
    // ==================================================================

    private List<String> getInAppItemIds() {
        // Maps every IN_APP id to its raw product string. Order follows HashSet iteration, so
        // callers must not depend on it.
        LOG.v("getInAppItemIds()");
        List<String> skus = new ArrayList<>();
        for (ProductID id : itemIds) {
            if (id.getType().equals(ProductType.IN_APP)) {
                skus.add(id.getProductId());
            }
        }

        return skus;
    }

    private List<String> getSubscriptionItemIds() {
        // Same as getInAppItemIds but keeps only SUBSCRIPTION ids.
        LOG.v("getSubscriptionItemIds()");
        List<String> skus = new ArrayList<>();
        for (ProductID id : itemIds) {
            if (id.getType().equals(ProductType.SUBSCRIPTION)) {
                skus.add(id.getProductId());
            }
        }

        return skus;
    }

    private void handlePurchaseFinished(IabResult result, Purchase purchase, ProductID productId, OnPurchaseFinishedListener onPurchaseFinishedListener) {
        // Order matters: a missing listener is reported first, then a disposed helper becomes
        // onConnectionLost. A failed result is then split into already owned, canceled or plain
        // failure. For example, a failed result marked already owned calls onPurchaseAlreadyOwned
        // and never onPurchaseFinished.
        LOG.d("handlePurchaseFinished()");

        if (onPurchaseFinishedListener != null) {

            if (helper == null) {
                onPurchaseFinishedListener.onConnectionLost(productId);
                return;
            }

            LOG.d("Result: " + result);
            LOG.d("Purchase: " + purchase);

            if      (!result.isSuccess())        {                       // Success = false
                if (result.isAlreadyOwned()) {
                    LOG.d("Product " + productId + " already owned");
                    onPurchaseFinishedListener.onPurchaseAlreadyOwned(productId);
                }
                else if (result.isCanceledByUser()) {
                    LOG.d("Product " + productId + " purchase canceled by user.");
                    onPurchaseFinishedListener.onPurchaseCanceled(productId);
                }
                else {
                    LOG.e("Product " + productId + " purchase failed!");
                    onPurchaseFinishedListener.onPurchaseFinished(productId, false, purchase);

                }

            }
            else if (!validatePayload(purchase)) {                       // Invalid payload
                LOG.e("Invalid payload!");
                onPurchaseFinishedListener.onPurchaseFinished(productId, false, purchase);
                return;
            }
            else {                                                       // All good
                onPurchaseFinishedListener.onPurchaseFinished(productId, true, purchase);
            }

        }
        else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Listener gone!"));
        }
    }

    private void listenerGone() {
        // Reports only before tearDown, because tearDown clears the weak reference on purpose.
        LOG.v("listenerGone()");
        if(tearedDown == false) {
            new BillingListenerEvent(BillingListenerEvent.Listener.Gone).send();
            ExceptionHandler.logAndSendException(new IllegalStateException("Listener gone!"));
        }
    }

    private void printInventory() {
        LOG.v("printInventory()");

        if (inventory == null) {
            LOG.w("inventory == null");
            return;
        }

        LOG.d("GooglePurchases...");
        for (Purchase purchase : inventory.getAllPurchases()) {
            LOG.d("Purchase: " + purchase);
        }
        LOG.d("GooglePurchases end.");
    }

    private boolean queryInventory() {
        // Returns true only when the async query was started, meaning onQueryInventoryFinished
        // will follow. On false, onIabSetupFinished treats initialization as failed.
        LOG.v("queryInventory()");

        try {
            if (helper == null) {
                LOG.e("IabHelper disposed, need reinit!");
                // With no helper no callback will ever come, so initializing is reset here or
                // refresh would stay blocked.
                initializing = false;
                return false;
            }

            helper.queryInventoryAsync(true, getInAppItemIds(), getSubscriptionItemIds(), this);
            return true;

        } catch (IabHelper.IabAsyncInProgressException exception) {
            ExceptionHandler.logAndSendException(exception);
            LOG.e("Can't fetch inventory, async operation in progress!");
            return false;
        }
    }

    private OnInitializedListener tryGetListener() {
        // May return null once the listener is collected or after tearDown.
        return initFinishedListenerRef.get();
    }

    private boolean validatePayload(Purchase purchase) {
        LOG.v("validatePayload()");

        if (purchase != null) {
            LOG.d("Payload: " + purchase.getDeveloperPayload());
        }

        LOG.w("No payload verification done yet!");
        return true;
    }

    // ==================================================================
    // Public Methods
    // ==================================================================

    @Override
    public void addAvailableInAppItem(ProductID id) {
        // Adds the id whatever its type; it takes effect only at the next inventory query.
        LOG.v("addAvailableInAppItem()");
        itemIds.add(id);
    }

    @Override
    public void consume(Purchase p) {
        LOG.i("consume() for Purchase: " + p);

        try {
            helper.consumeAsync(p, this);
        } catch (IabHelper.IabAsyncInProgressException exception) {
            ExceptionHandler.logAndSendException(exception);
        }
    }



    @Override
    public List<Purchase> getInAppPurchases() {
        // Never returns null; before initialization or without an inventory the list is empty.
        List<Purchase> purchases = new ArrayList<>();

        if (isInitialized() == false || inventory == null) {
            return purchases;
        }

        for (Purchase purchase : inventory.getAllPurchases()) {
            if (purchase.isInAppProdcut()) {
                purchases.add(purchase);
            }
        }

        return purchases;
    }

    @Override
    public List<Purchase> getSubscriptions() {
        // Like getInAppPurchases, an empty list stands for both "not ready" and "no
        // subscriptions".
        List<Purchase> subscriptions = new ArrayList<>();

        if (isInitialized() == false || inventory == null) {
            return subscriptions;
        }

        for (Purchase purchase : inventory.getAllPurchases()) {
            if (purchase.isSubscription()) {
                subscriptions.add(purchase);
            }
        }

        return subscriptions;
    }

    /**
     * This handler refers to a method on iabHelper.handleActivityResult(...)
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init() {
        LOG.i("init()");

        initializing = true;
        if (helper.isDisposed()) {
            helper = new IabHelper(applicationContext, base64EncodedPublicKey);
        }

        helper.startSetup(this);
    }

    @Override
    public void init(List<ProductID> itemIds) {
        // Adds to the ids already collected rather than replacing them, then starts setup.
        this.itemIds.addAll(itemIds);
        init();
    }

    @Override
    public boolean isInitialized() {
        if (helper != null && helper.mSetupDone) {
            if (tearedDown) {
                return false;
            }
            return true;

        } else {
            return false;
        }
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        LOG.d("onConsumeFinished()");

        if (result.isSuccess()) {
            LOG.i("Purchase successfully consumed: " + purchase);
        } else {
            LOG.e("Purchase not consumed: " + purchase);
        }

        queryInventory();
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        LOG.d("onIabSetupFinished()");

        OnInitializedListener listener = tryGetListener();
        boolean initFailure = result.isFailure();
        if(result.isSuccess()) {
            LOG.d("setup success");
            initFailure = !queryInventory();
        } else {
            LOG.e("onIabSetupFinished().result.isFailure == true");
        }

        if(initFailure) {
            LOG.e("init failed!");
            initializing = false;

            if (listener == null) {
                listenerGone();
            } else {
                new BillingListenerEvent(BillingListenerEvent.Listener.Present).send();
                listener.onInitFinished(false);
            }

        } else {
            LOG.i("init success");
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        LOG.d("onQueryInventoryFinished()");

        OnInitializedListener listener = tryGetListener();

        this.inventory = null;
        if (result.isSuccess()) {
            LOG.i( "queryInventory isSuccess= " + result.isSuccess() );
            this.inventory = inventory;
        }

        if (this.inventory == null) {
            LOG.e("queried inventory must not be null");
        } else {
            printInventory();
        }

        initializing = false;

        if (listener == null) {
            listenerGone();
        } else {
            new BillingListenerEvent(BillingListenerEvent.Listener.Present).send();
            listener.onInitFinished(this.inventory != null);
        }
    }

    @Override
    public void purchase(final Activity activity, final ProductID productId, final OnPurchaseFinishedListener listener) {
        LOG.d("buy for product: " + productId);

        if (isInitialized()) {
            LOG.v("isInitialized()");

            try {
                // The helper matches this request code against the result later passed through
                // handleActivityResult.
                helper.launchPurchaseFlow(activity, productId.getProductId(), 456,
                        new IabHelper.OnIabPurchaseFinishedListener() {
                            @Override
                            public void onIabPurchaseFinished(IabResult result, Purchase info) {
                                handlePurchaseFinished(result, info, productId, listener);
                            }
                        }, "payload");

            } catch (IabHelper.IabAsyncInProgressException exception) {
                LOG.e("purchase failed!");
                ExceptionHandler.logAndSendException(exception);

                if (listener != null) {
                    listener.onPurchaseFinished(productId, false, null);
                } else {
                    listenerGone();
                }
            }
        } else {
            listener.onConnectionLost(productId);
        }
    }

    @Override
    public void refresh() {
        LOG.v("refresh()");

        if (initializing) {
            LOG.i("No refresh, currently initializing");
            return;
        }

        if (!isInitialized()) {
            LOG.d("Not initialized, will re-init");
            init();
            return;
        }

        if (inventory == null) {
            LOG.d("Inventory == null, will query inventory");
            queryInventory();
            return;
        }

        LOG.i("Refresh not needed, already initialized and inventory queried.");
    }

    @Override
    public void tearDown() {
        LOG.i("tearDown()");

        helper.disposeWhenFinished();
        initFinishedListenerRef.clear();

        tearedDown = true;
    }

    @Override
    public ProductDetails tryGetProductDetails(ProductID productId) {
        LOG.v("tryGetProductDetails() for: " + productId);

        if (!isInitialized() || inventory == null) {
            LOG.i("Not initialized or inventory null ( " + (inventory == null) + ")");
            return null;
        }

        return inventory.getProductDetails(productId.getProductId());
    }

    // ==================================================================
    // Callback Interface
    // ==================================================================

    /**
     * Callback interface.
     */
    public interface OnInitializedListener {

        /**
         * Notifies about the initialization status.
         *
         * @param success Whether the initializing was successful. if false, an error occurred.
         */
        public void onInitFinished(boolean success);
    }
}
