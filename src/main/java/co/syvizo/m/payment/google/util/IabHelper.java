/*
 * Stand-in for IabHelper, the Play Billing v3 helper (Google's in-app billing sample) that binds to the Play Store's
 * billing service. That service is not served on this host: setup reports billing unavailable, so no purchase is owned
 * and nothing can be bought. Only a test may hand it a store to answer from (setStoreForTest); a purchase is still
 * not possible then.
 */
package co.syvizo.m.payment.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import co.syvizo.m.payment.util.ProductDetails;
import co.syvizo.m.payment.util.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * startSetup must complete before any other operation, and only one async operation may run at a
 * time. Setup succeeds only when setStoreForTest supplied a store; consumes and inventory queries
 * then answer from that store.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * The field is static, so one store is shared by every helper and read at each startSetup; a
     * helper that was already set up keeps the store it took then.
     */
    private static Inventory storeForTest;

    /**
     * Set only by the posted setup task. disposeWhenFinished clears it, after which consume,
     * purchase and inventory calls throw IllegalStateException.
     */
    public boolean mSetupDone = false;

    /**
     * Bound to the main looper, so the listeners of consume, inventory and successful setup run on
     * the main thread, after the calling method has returned.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Inventory store;
    private boolean disposed = false;
    /**
     * The name of the async operation in progress, or null. It is cleared only when that
     * operation's listener runs, so a second call made before then throws
     * IabAsyncInProgressException.
     */
    private String asyncOperation;

    /**
     * The context and key are not used; the helper has no store until startSetup.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: the store content that helpers set up afterwards answer from. Null, the default, means no store.
     */
    public static void setStoreForTest(Inventory store) {
        storeForTest = store;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        // Ownership is read before the purchase is erased, so the result tells whether the product
        // was owned. The erase happens at once, before the listener is called.
        final boolean owned = store.hasPurchase(purchase.getProductId());
        store.erasePurchase(purchase.getProductId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cleared before the listener runs, so the listener may itself start the next
                // operation.
                asyncOperation = null;
                listener.onConsumeFinished(purchase, owned
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getProductId())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.getProductId()));
            }
        });
    }

    public void disposeWhenFinished() {
        disposed = true;
        mSetupDone = false;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // No purchase screen is ever started, so no result is ours.
        return false;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        // Cleared at once because the listener below is called synchronously on the caller's
        // thread, not posted.
        asyncOperation = null;
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Unable to buy item: billing service unavailable on device."), null);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");

        // The new inventory copies the store's purchases as they are at call time; later changes
        // to the store don't reach it.
        final Inventory inventory = new Inventory();
        for (Purchase purchase : store.getAllPurchases()) {
            inventory.addPurchase(purchase);
        }
        if (querySkuDetails) {
            // Item and subscription skus are merged into one list, so both lists must be non-null
            // whenever querySkuDetails is true; skus without details in the store are skipped.
            List<String> skus = new ArrayList<>(moreItemSkus);
            skus.addAll(moreSubsSkus);
            for (String sku : skus) {
                ProductDetails details = store.getProductDetails(sku);
                if (details != null) {
                    inventory.addProductDetails(details);
                }
            }
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                asyncOperation = null;
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A disposed helper cannot be set up again.
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
        store = storeForTest;
        if (store == null) {
            // With no store, the listener is called at once on the caller's thread and mSetupDone
            // stays false.
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If disposeWhenFinished runs between posting and this task, setup is dropped and
                // the listener is never called.
                if (disposed) {
                    return;
                }
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }
}
