/*
 * Runs in-app purchases through the Play billing helper, records each order, keeps the local table
 * of purchased items in line with what the store reports as owned, and turns valid items into
 * boolean permission preferences. After a successful purchase, the item goes to
 * updatePurchasedItemsDb, which writes a history row and the item; inserting the item then
 * triggers updatePermissions, which recomputes every permission flag from the whole table. A sync
 * through updatePurchasedItems adds any active bonus item, queries the owned SKUs, clears
 * deletable rows and inserts the merged list. Each flow creates its own IabHelper and must finish
 * startSetup before it launches or queries anything. The purchase methods return the helper so the
 * calling activity can pass its results to handleActivityResult.
 */
package co.syvizo.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBApplication;
import co.syvizo.billing.v2.PURCHASE_STATE;
import co.syvizo.m.payment.google.util.IabHelper;
import co.syvizo.m.payment.google.util.IabResult;
import co.syvizo.m.payment.google.util.Inventory;
import co.syvizo.m.payment.util.Purchase;
import co.syvizo.billing.v3.SkuDetails;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.AvailablePurchaseDao;
import co.syvizo.database.dao.PurchaseHistoryDao;
import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.AvailablePurchase;
import co.syvizo.database.model.PURCHASE_ITEM;
import co.syvizo.database.model.PurchaseHistory;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.SUBSCRIPTION_TYPE;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StartActionCallback;
import co.syvizo.util.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import co.syvizo.m.application.log.LLogImpl;

/**
 * The constructor hands its context to AbstractController, and the context used below for
 * IabHelper and for the tracker is read from there.
 */
public class PurchaseController extends AbstractController {

    //----------------------------------------------------------------------------------------
    //    IAB
    // ---------------------------------------------------------------------------------------

    private static final int RC_REQUEST = 10001; // request code for the purchase flow
    /**
     * Every IabHelper built in this class receives this key, which the helper uses to check the
     * signatures on purchase data.
     */
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private static final LLog LOG = LLogImpl.getLogger(PurchaseController.class);

    public PurchaseController(Context context) {
        super(context);
    }

    /**
     * Wraps the single item in a list so that it takes the same path as a batch: insert, then
     * recompute permissions.
     */
    public void addPurchasedItem(PurchasedItem purchasedItem) {
        addPurchasedItems(Arrays.asList(purchasedItem));
    }

    /**
     * The insert comes first because updatePermissions reads the full table back; the flags it
     * writes therefore reflect every stored item, not only the ones passed in.
     */
    public void addPurchasedItems(List<PurchasedItem> purchasedItems) {
        PurchasedItemDao.addPurchasedItems(purchasedItems);
        updatePermissions();
    }

    /**
     * Fills the caller's set in place with six entries. Because updatePermissions always starts
     * from this set, the sync never switches these flags off.
     */
    private void addDefaultPermissions(Set<APP_PREFERENCE> permissions) {
        // permissions every user has, regardless of purchases
        permissions.add(APP_PREFERENCE.PERMISSION_MATH_ADDITION_INTEGER_2OPERATOR);
        permissions.add(APP_PREFERENCE.PERMISSION_MATH_SUBTRACTION_INTEGER_2OPERATOR);
        permissions.add(APP_PREFERENCE.PERMISSION_MATH_MULTIPLICATION_INTEGER_2OPERATOR);
        permissions.add(APP_PREFERENCE.PERMISSION_MATH_DIVISION_INTEGER_2OPERATOR);
        permissions.add(APP_PREFERENCE.PERMISSION_MATH_ADDITION_ROMAN_2OPERATOR);
        permissions.add(APP_PREFERENCE.PERMISSION_LOCKSCREEN_AUTO_ADJUST);
    }

    // Telekom bonus: grants a monthly premium subscription for 31 days after activation, as long as the offer end date has not passed
    private ArrayList<PurchasedItem> checkForBonus(List<PurchasedItem> items) {

        // The time is read once so that every comparison below uses the same instant.
        long currentTime = System.currentTimeMillis();
        // Works on a copy, so the caller's list is not changed; the returned list is the input
        // plus at most one bonus item.
        ArrayList<PurchasedItem> itemList = new ArrayList<>(items);

        // The bonus is considered only when another part of the app has set the conditions flag
        // and the current time is before the fixed offer end.
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_CONDITIONS_FULFILLED, false) && currentTime < 1401616800000L) {

            // The bonus is flagged active as soon as this gate passes, before the 31-day window is
            // checked.
            UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TELEKOM_BONUS_ACTIVE, true);

            long bonusOfferStartDate = UYBPreference.getPreferenceLong(APP_PREFERENCE.TELEKOM_BONUS_ACTIVATION_TIME, 0l);

            // Zero means the bonus was never activated. The first qualifying run stores the
            // current time, so the window counts from that run, and later runs reuse the stored
            // value.
            if (bonusOfferStartDate == 0 && currentTime < 1401616800000L) {
                bonusOfferStartDate = currentTime;
                UYBPreference.setPreferenceLong(APP_PREFERENCE.TELEKOM_BONUS_ACTIVATION_TIME, bonusOfferStartDate);
            }

            // 31 days in milliseconds
            long validUntilDate = bonusOfferStartDate + 2678400000L;

            boolean isBeforeEndDate = currentTime < 1401616800000L;
            // Worked case: with activation at 1,000,000,000 ms, validUntil is 3,678,400,000. At
            // exactly 3,678,400,000 the difference equals 2,678,400,000, which is not less than
            // the limit, so the bonus is no longer added.
            boolean isBeforeBonusTimesOut = (currentTime - bonusOfferStartDate) < 2678400000L;
            boolean isAllowedToUseBonus = isBeforeEndDate && isBeforeBonusTimesOut;

            if (isAllowedToUseBonus) {
                List<PurchasedItem> bonusItems = new ArrayList<>();

                // The bonus item exists only in memory. It reaches the database only if the later
                // inventory query succeeds and replacePurchasedItems inserts it. Its productId is
                // a fixed string, not one reported by Play.
                PurchasedItem telekomMonthlyBonus = new PurchasedItem();
                telekomMonthlyBonus.setProductId("uyb_subscription_premium_launch_monthly.telekom_bonus");
                telekomMonthlyBonus.setType(SUBSCRIPTION_TYPE.BONUS);
                telekomMonthlyBonus.setDeletable(false);
                telekomMonthlyBonus.setValidUntil(validUntilDate);

                bonusItems.add(telekomMonthlyBonus);
                itemList.addAll(bonusItems);
            }
        }
        return itemList;
    }

    /**
     * Filters the whole table in memory. It keeps items whose product id PURCHASE_ITEM classes as
     * a subscription and that report valid(), and returns a new list, which is empty when nothing
     * matches.
     */
    public List<PurchasedItem> findSubscriptions() {
        List<PurchasedItem> purchasedItems = PurchasedItemDao.queryForAll();
        List<PurchasedItem> subscriptions = new ArrayList<>();

        for (PurchasedItem item : purchasedItems) {
            if (PURCHASE_ITEM.isSubscription(item.getProductId()) && item.valid()) {
                subscriptions.add(item);
            }
        }
        return subscriptions;
    }

    /**
     * Reads the flags that updatePermissions writes. Addition defaults to true when the flag is
     * unset and the others default to false, so before any sync only addition is offered. The
     * result order is fixed: addition, subtraction, multiplication, division, roman addition.
     */
    public List<PUZZLE_TYPE> getActivePuzzleTypes() {
        List<PUZZLE_TYPE> result = new ArrayList<>();

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_ADDITION_INTEGER_2OPERATOR, true)) {
            result.add(PUZZLE_TYPE.ADDITION);
        }

        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_SUBTRACTION_INTEGER_2OPERATOR, false)) {
            result.add(PUZZLE_TYPE.SUBTRACTION);
        }
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_MULTIPLICATION_INTEGER_2OPERATOR, false)) {
            result.add(PUZZLE_TYPE.MULTIPLICATION);
        }
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_DIVISION_INTEGER_2OPERATOR, false)) {
            result.add(PUZZLE_TYPE.DIVISION);
        }
        if (UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_ADDITION_ROMAN_2OPERATOR, false)) {
            result.add(PUZZLE_TYPE.ROMAN_ADDITION);
        }

        return result;
    }

    // Checks whether the internal db contains any purchased items
    public static boolean userHasAlreadyPurchasedItems() {
        // Static, so it reads the table directly and needs no controller instance or context.
        List<PurchasedItem> purchasedItems = PurchasedItemDao.queryForAll();

        boolean purchasesFound = false;

        // A null or empty result both count as no purchases. Otherwise each stored item is logged
        // with its deletable flag.
        if (purchasedItems != null && !purchasedItems.isEmpty()) {
            purchasesFound = true;
            LOG.i("USER HAS PURCHASED ITEMS!");

            for (PurchasedItem item : purchasedItems) {
                LOG.i("USER HAS BOUGHT: " + item.getProductId() + ", isDeletable = " + item.isDeletable());
            }
        }

        return purchasesFound;
    }

    /**
     * Same filter as findSubscriptions, but without the subscription test, so items of any product
     * type pass if valid().
     */
    public List<PurchasedItem> getValidPurchasedItems() {
        List<PurchasedItem> purchasedItems = PurchasedItemDao.queryForAll();
        List<PurchasedItem> validPurchasedItems = new ArrayList<>();

        for (PurchasedItem item : purchasedItems) {
            if (item.valid()) {
                validPurchasedItems.add(item);
            }
        }

        return validPurchasedItems;
    }

    public void insertOrder(Purchase purchase) {
        // Unpacks the store's purchase object and maps its state through PURCHASE_STATE.valueOf
        // before delegating to the field-based overload.
        insertOrder(
                purchase.getOrderId(),
                purchase.getSku(),
                purchase.getPackageName(),
                PURCHASE_STATE.valueOf(purchase.getPurchaseState()),
                purchase.getPurchaseTime(),
                purchase.getToken(),
                purchase.getDeveloperPayload()
        );
    }

    public void insertOrder(String orderId, String productId, String packageName, PURCHASE_STATE state, long purchaseTime, String token, String developerPayload) {
        LOG.i("insertOrder - " + productId);

        // Tracking needs the price, which comes only from the available-purchases table, so
        // unknown products are recorded in history but not tracked.
        AvailablePurchase availablePurchase = AvailablePurchaseDao.getAvailablePurchase(productId);

        if (availablePurchase != null) {
            // The stored price is in hundredths. For example, 199 becomes 1.99f, which is sent
            // with quantity 1.
            float value = availablePurchase.getPrice() / 100f;
            Tracker.getInstance().trackBuy(orderId, productId, value, 1, context);
        }

        PurchaseHistory h = new PurchaseHistory();
        h.setDeveloperPayload(developerPayload);
        h.setOrderId(orderId);
        h.setPackageName(packageName);
        h.setProductId(productId);
        h.setPurchaseTime(purchaseTime);
        h.setPurchaseToken(token);
        h.setState(state);
        PurchaseHistoryDao.create(h);
    }

    /**
     * The caller must keep the returned helper and route its activity results through
     * handleActivityResult, or the purchase listener below is never reached.
     */
    public IabHelper purchase(String productId, Activity activity) {
        return purchaseV3(productId, activity, false, null);
    }

    /**
     * The listener gets the result and the SKU after a successful consume. When setup, the
     * purchase or the consume fails, it gets a null SKU.
     */
    public IabHelper purchaseAndConsume(String productId, Activity activity, OnPurchaseConsumedListener onPurchasedConsumed) {
        return purchaseV3(productId, activity, true, onPurchasedConsumed);
    }

    /**
     * Control flows from setup to launchPurchaseFlow, then to the purchase listener and the
     * application-wide purchase refresh, then to the local database write, and finally to either a
     * consume or dispose.
     */
    private IabHelper purchaseV3(final String productId, final Activity activity, final boolean consumeDirectly, final OnPurchaseConsumedListener onPurchaseConsumed) {
        LOG.i("START PURCHASE WITH CONSUME = " + consumeDirectly);
        final IabHelper iabHelper = new IabHelper(context, base64EncodedPublicKey);

        IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                LOG.i("ON PURCHASE FINISHED");
                // A failed purchase writes nothing. Only the consume variant reports back, with a
                // null SKU.
                if (result.isFailure()) {
                    LOG.e(result.getMessage());
                    if (consumeDirectly && onPurchaseConsumed != null) {
                        onPurchaseConsumed.onConsumed(result, null);
                    }
                } else {
                    // The database write and the consume or dispose step run inside this callback,
                    // so they happen only when UYBApplication.updatePurchases invokes it.
                    UYBApplication.get().updatePurchases(new StartActionCallback<Object>() {
                        @Override
                        public void startAction(Object o) {
                            updatePurchasedItemsDb(purchase);
                            if (onPurchaseConsumed != null && consumeDirectly) {
                                consumeAsync(iabHelper, purchase, onPurchaseConsumed);
                            } else {
                                iabHelper.dispose();
                            }
                        }
                    });

                    // This runs right after updatePurchases is called, not from its callback, so
                    // the store dialog flag may be reset before the local write happens.
                    resetStoreDialogPreference();
                }
            }

            private void resetStoreDialogPreference() {
                LOG.e("STORE_DIALOG_SEEN TO FALSE");
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.STORE_DIALOG_SEEN, false);
            }
        };

        // Launching the purchase is valid only after setup succeeds, which is why the launch is
        // nested in the setup callback.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(final IabResult result) {
                LOG.i("START SETUP");
                if (!result.isSuccess()) {
                    LOG.e(result.getMessage());
                    if (consumeDirectly && onPurchaseConsumed != null) {
                        onPurchaseConsumed.onConsumed(result, null);
                    }
                } else {
                    // RC_REQUEST is the request code that the forwarded activity result must carry
                    // for the helper to match it to this purchase.
                    iabHelper.launchPurchaseFlow(activity, productId, RC_REQUEST, purchaseListener);
                }
            }
        });

        return iabHelper;
    }

    /**
     * Reports the consumed SKU and disposes the helper on success; on failure it reports a null
     * SKU.
     */
    private void consumeAsync(final IabHelper iabHelper, Purchase purchase, final OnPurchaseConsumedListener onPurchaseConsumed) {
        IabHelper.OnConsumeFinishedListener onConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (!result.isSuccess()) {
                    LOG.e(result.getMessage());
                    onPurchaseConsumed.onConsumed(result, null);
                } else {
                    onPurchaseConsumed.onConsumed(result, purchase.getSku());
                    iabHelper.dispose();
                }
            }
        };

        iabHelper.consumeAsync(purchase, onConsumeFinishedListener);
    }

    private void updatePurchasedItemsDb(Purchase purchase) {
        LOG.i("updatePurchasedItemsDb - " + purchase.getSku());
        // The history row is written first; addPurchasedItem then inserts the item and recomputes
        // permissions.
        insertOrder(purchase);
        PurchasedItem purchasedItem = new PurchasedItem();
        purchasedItem.setProductId(purchase.getSku());
        // Only subscriptions are given the PURCHASED type; other products keep whatever type a new
        // PurchasedItem has.
        if (PURCHASE_ITEM.isSubscription(purchase.getSku())) {
            purchasedItem.setType(SUBSCRIPTION_TYPE.PURCHASED);
        }
        addPurchasedItem(purchasedItem);
    }

    public void removePurchasedItem(PurchasedItem purchasedItem) {
        updatePermissions();
    }

    private void replacePurchasedItems(List<PurchasedItem> purchasedItems) {
        // Deletable rows are cleared before the new list is inserted. Reversing the order would
        // expose the fresh rows to the delete.
        PurchasedItemDao.deleteDeletableItems();
        addPurchasedItems(purchasedItems);
    }

    /**
     * Rebuilds the granted set from scratch: the defaults, plus the permissions of each valid
     * item's PURCHASE_ITEM found by product id prefix. Items whose prefix matches no entry add
     * nothing.
     */
    private void updatePermissions() {
        Set<APP_PREFERENCE> permissions = new HashSet<>();
        addDefaultPermissions(permissions);
        List<PurchasedItem> newItems = PurchasedItemDao.queryForAll();

        for (PurchasedItem i : newItems) {
            if (i.valid()) {
                PURCHASE_ITEM itemType = PURCHASE_ITEM.valueForPrefix(i.productIdPrefix());
                if (itemType != null) {
                    permissions.addAll(Arrays.asList(itemType.getPermissions()));
                }
            }
        }

        // Each known permission is compared with its stored flag. Side effects run only on a
        // change, for example when a stored true is no longer granted by any default or valid
        // item.
        for (APP_PREFERENCE p : APP_PREFERENCE.permissions()) {
            boolean containsPermission = permissions.contains(p);

            if (containsPermission != UYBPreference.getPreferenceBoolean(p, false)) {
                if (containsPermission) {
                    updatePreferencesForAddedPermission(p);
                } else {
                    updatePreferencesForRemovedPermission(p);
                }
            }

            // The flag is written even when it did not change, so permissions never stored before
            // get an explicit value.
            UYBPreference.setPreferenceBoolean(p, containsPermission);
        }
    }

    private void updatePreferencesForAddedPermission(APP_PREFERENCE permission) {
        // Gaining the lockscreen auto-adjust permission switches the matching setting on; gaining
        // any other permission has no side effect.
        switch (permission) {
            case PERMISSION_LOCKSCREEN_AUTO_ADJUST:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_AUTO_ADJUST, true);
        }
    }

    private void updatePreferencesForRemovedPermission(APP_PREFERENCE permission) {
        // Losing a permission switches off the setting that depends on it, so a lockscreen puzzle
        // or auto-adjust does not stay enabled without access.
        switch (permission) {
            case PERMISSION_LOCKSCREEN_AUTO_ADJUST:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_AUTO_ADJUST, false);
                break;
            case PERMISSION_MATH_DIVISION_INTEGER_2OPERATOR:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_DIV, false);
                break;
            case PERMISSION_MATH_MULTIPLICATION_INTEGER_2OPERATOR:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_MUL, false);
                break;
            case PERMISSION_MATH_SUBTRACTION_INTEGER_2OPERATOR:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_SUB, false);
                break;
            case PERMISSION_MATH_ADDITION_ROMAN_2OPERATOR:
                UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_PUZZLE_ADD_ROM, false);
                break;
        }
    }

    /**
     * The callback used by purchaseAndConsume; sku is null whenever result reports a failure.
     */
    public static interface OnPurchaseConsumedListener {
        public void onConsumed(IabResult result, String sku);
    }

    public void updatePurchasedItems(List<AvailablePurchase> availablePurchases, List<PurchasedItem> purchasedItems) {
        // The bonus is added before the query so that it is merged with the owned SKUs in one
        // replacement.
        updatePurchasedItemsV3(availablePurchases, checkForBonus(purchasedItems));
    }

    private void updatePurchasedItemsV3(List<AvailablePurchase> availablePurchases, final List<PurchasedItem> items) {

        final IabHelper iabHelper = new IabHelper(context, base64EncodedPublicKey);

        final IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                // On failure the table is left as it was and the error is passed to the exception
                // handler.
                if (result.isFailure()) {
                    ExceptionHandler.sendException(new Exception(result.getMessage()));
                } else {
                    List<PurchasedItem> purchasedItems = new ArrayList<>();
                    List<String> inventoryItemsId = inventory.getAllOwnedSkus();

                    for (String id : inventoryItemsId) {
                        // Owned SKUs become items with only the product id set; the caller's
                        // items, including any bonus, are appended after them.
                        PurchasedItem purchasedItem = new PurchasedItem();
                        purchasedItem.setProductId(id);
                        purchasedItems.add(purchasedItem);
                    }

                    purchasedItems.addAll(items);
                    replacePurchasedItems(purchasedItems);
                }

                // The helper is disposed after either query outcome; a failed setup returns before
                // any query is made.
                iabHelper.dispose();
            }
        };

        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    LOG.e(result.getMessage());
                    return;
                }
                iabHelper.queryInventoryAsync(inventoryListener);
            }
        });

    }

    public static interface OnInventoryLoadFinished {
        public void onSkuLoadFinished(IabResult result, Map<String, SkuDetails> skuDetailsMap);
    }

    /**
     * Loads price information for all product ids from google play
     *
     * @param onInventoryLoadFinished
     */
    public void loadSkuDetailsFromGooglePlayAsync(final List<String> productIds, final OnInventoryLoadFinished onInventoryLoadFinished) {
        LOG.i("Start Loading Inventory...");
        final IabHelper iabHelper = new IabHelper(context, base64EncodedPublicKey);

        // The same map is shared by both callbacks. If setup fails, the listener receives it still
        // empty.
        final Map<String, SkuDetails> skuDetailList = new HashMap<>();
        IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                LOG.i("Loading Inventory... create list");

                if (result.isFailure()) {
                    LOG.e(result.getMessage());
                    ExceptionHandler.sendException(new Exception(result.getMessage()));
                } else {
                    LOG.i("Available items size: " + productIds.size());
                    // Iterates the requested ids rather than the inventory. Ids without details
                    // are logged and left out, and found entries are keyed by the SKU that the
                    // details report.
                    for (String itemId : productIds) {
                        LOG.i("Available item is : " + itemId);
                        SkuDetails currentSkuDetail = inventory.getSkuDetails(itemId);
                        if (inventory.hasDetails(itemId)) {
                            skuDetailList.put(currentSkuDetail.getSku(), currentSkuDetail);
                        } else {
                            LOG.w("No SKU Details for [" + itemId + "] found!");
                        }
                    }
                }

                // The listener is called after both query outcomes, with an empty map on failure,
                // and the helper is disposed afterwards.
                onInventoryLoadFinished.onSkuLoadFinished(result, skuDetailList);
                iabHelper.dispose();
            }
        };

        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isFailure()) {
                    onInventoryLoadFinished.onSkuLoadFinished(result, skuDetailList);
                } else {
                    LOG.i("Setup for loading...");
                    // The true argument asks for SKU details of the given ids in addition to the
                    // owned purchases.
                    iabHelper.queryInventoryAsync(true, productIds, inventoryListener);
                }
            }
        });
    }

    public boolean handleActivityResult(IabHelper iabHelper, int requestCode, int resultCode, Intent data) {
        // Returns whether the helper recognised the result as belonging to its pending purchase
        // request.
        return iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

}
