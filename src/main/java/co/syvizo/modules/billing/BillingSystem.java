/*
 * Combines two purchase sources, a GoogleV3Shop and a UybShop, behind IBilling. Purchases are held
 * in an in-memory list that is loaded from the database when the object is built. A refresh pulls
 * purchases from both shops on a background thread or on the caller's thread, merges them by
 * product id and writes the list back to the database. Buying, activity results and
 * purchasable-item queries go only to the Google shop. The refresh path writes the shared
 * purchasedItems list and lastUpdateWasSuccessful, and the getters read them. Static helpers
 * decide premium and ad status from the database, preferences and the coin experiment, without
 * needing an instance.
 */
package co.syvizo.modules.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.annotation.NonNull;

import co.syvizo.constants.ConstantsBilling;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.modules.analytics.tracers.BillingTracer;
import co.syvizo.modules.billing.data.BillingSystemOperation;
import co.syvizo.modules.billing.data.PurchasableItemsCallback;
import co.syvizo.modules.billing.data.PurchaseCallback;
import co.syvizo.modules.billing.data.UybPurchaseInfo;
import co.syvizo.modules.billing.exceptions.GoogleShopSetupNotDoneException;
import co.syvizo.modules.billing.exceptions.NoSuchItemException;
import co.syvizo.modules.billing.exceptions.PurchaseUpdateOnMainException;
import co.syvizo.modules.billing.exceptions.PurchasedItemsFetchException;
import co.syvizo.modules.billing.exceptions.ShopSetupNotDoneException;
import co.syvizo.modules.billing.exceptions.UybShopSetupNotDoneException;
import co.syvizo.modules.billing.shops.PurchasedItemsRequester;
import co.syvizo.modules.billing.shops.ShopSetupCallback;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.modules.billing.shops.google.GoogleV3Shop;
import co.syvizo.modules.billing.shops.uyb.UybShop;
import co.syvizo.modules.coins.util.CoinPreferenceWrapper;
import co.syvizo.modules.coins.util.CoinVariant;
import co.syvizo.modules.log.BillingLogger;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.notification.ToastCreator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper class for Google in-app-billing
 */
public class BillingSystem implements IBilling {
    private static final LLog LOG = LLogImpl.getLogger(BillingSystem.class);

    private final Context context;
    private GoogleV3Shop googleShop;
    private UybShop uybShop;
    /**
     * Caches the result of the last setupWasSuccessful() call; tearDown resets it to false.
     */
    private boolean setupWasSuccessful = false;
    /**
     * Both shops, in the order a refresh queries them: Google first, then UybShop.
     */
    private List<PurchasedItemsRequester> shops = new ArrayList<PurchasedItemsRequester>();
    /**
     * Loaded from the database at construction, then merged in place by each refresh that finds
     * items; getPurchasedItems hands out copies of this list.
     */
    private List<PurchasedItem> purchasedItems = new ArrayList<PurchasedItem>();
    private BillingTracer tracer = new BillingTracer();
    private OnUpdatePurchasesFinishedListener updatePurchasesFinishedListener;
    /**
     * Set by every fetchPurchasedItems run: true only if every shop was set up and none threw
     * while fetching.
     */
    private boolean lastUpdateWasSuccessful = false;

    /**
     * The shops are created before the database read, which runs synchronously on the constructing
     * thread.
     */
    public BillingSystem(Context context) {
        this.context = context.getApplicationContext();
        initShops();
        loadPurchasedItemsFromDB();
        printAllPurchasedItems();
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.v("handleOnActivityResult " + data);
        return googleShop.handleOnActivityResult(requestCode, resultCode, data);
    }

    private void initShops() {

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        googleShop = new GoogleV3Shop(context, base64EncodedPublicKey);
        uybShop = new UybShop(context);

        shops.add(googleShop);
        shops.add(uybShop);
    }

    @Override
    public void attachSetupCallbacks(ShopSetupCallback setupCallback) {
        for (PurchasedItemsRequester shop : shops) {
            shop.attachSetupCallback(setupCallback);
        }
    }

    private void loadPurchasedItemsFromDB() {
        purchasedItems = PurchasedItemDao.queryForAll();
    }

    @Override
    public void getPurchasableItemsAsync(final ShopType shopType, @NonNull final PurchasableItemsCallback purchasableItemsCallback, final List<String> skuNames) {
        // Runs on a new thread and always queries the Google shop, whatever shopType is passed.
        // The callback runs on that thread from the finally block, so it fires even after a fetch
        // failure, then with an empty list. A null skuNames becomes an empty list.
        new Thread() {
            public void run() {
                List<String> skuNameArray;
                if (skuNames != null) {
                    skuNameArray = new ArrayList<>(skuNames);
                } else {
                    skuNameArray = new ArrayList<>();
                }
                List<UybPurchaseInfo> purchasableItems = new ArrayList<>();
                try {
                    LOG.v("googleShop.getPurchasableItemsSync(" + skuNameArray+")");
                    purchasableItems = googleShop.getPurchasableItemsSync(skuNameArray);
                } catch (PurchasedItemsFetchException pife) {
                    LOG.e("PurchasedItemsFetchException: " + pife);
                    tracer.fetchItemsFail(ShopType.GOOGLE_PLAY);
                } finally {
                    purchasableItemsCallback.handlePurchasableItems(purchasableItems, ShopType.GOOGLE_PLAY);
                }
            }
        }.start();
    }

    @Override
    public List<PurchasedItem> getPurchasedItems() {
        // Copies the list but not the items, so changes made to a returned item also reach the
        // shared entry.
        return new ArrayList<PurchasedItem>(purchasedItems);
    }

    @Override
    public List<ShopType> getShopsWithSuccessfulSetup() {
        List<ShopType> successfullShops = new ArrayList<ShopType>();

        for (PurchasedItemsRequester shop : shops) {
            if (shop.hasProperSetup()) successfullShops.add(shop.getType());
        }

        return successfullShops;
    }

    /**
     * Same as the listener version, but with a listener that does nothing.
     */
    public void updatePurchasedItemsAsync() {
        updatePurchasedItemsAsync(OnUpdatePurchasesFinishedListener.Helper.createDummy());
    }

    @Override
    public void updatePurchasedItemsAsync(@NonNull final OnUpdatePurchasesFinishedListener listener) {
        // The listener fires only when setup succeeded; if waitForSetup returns false, nothing is
        // fetched and the listener is never called.
        new Thread() {
            public void run() {
                boolean setupSuccessful = waitForSetup(BillingSystem.this);

                if (setupSuccessful) {
                    fetchItemsFromServers(listener);
                }
            }
        }.start();
    }

    /**
     * Polls setupWasDone while counter is 0, 1 and 2, sleeping one second each time setup is
     * unfinished. After about three seconds counter reaches 3, and the answer then comes from
     * setupWasSuccessful, which also reports each shop that is not set up. If setup is done within
     * that window, the method returns true without checking success. An interrupted sleep is
     * reported and still advances the counter through the increment after the catch.
     */
    private static boolean waitForSetup(IBilling billingSystem) {
        int counter = 0;
        final int maxTries = 2;

        while (true) {
            try {

                boolean setupWasSuccessful;

                if (counter <= maxTries) {
                    if (billingSystem.setupWasDone()) {
                        setupWasSuccessful = true;
                    } else {
                        Thread.sleep(1000);
                        counter++;
                        continue;
                    }

                } else {
                    setupWasSuccessful = billingSystem.setupWasSuccessful();
                }

                return setupWasSuccessful;

            } catch (InterruptedException e) {
                ExceptionHandler.logAndSendException(e);
            }

            counter++;
        }
    }

    @Override
    public boolean updatePurchasedItemsSync() {

        // Refuses to run on the main thread: the exception is reported and false is returned
        // without fetching. Off the main thread the fetch runs on the caller, so the returned
        // lastUpdateWasSuccessful is the value that fetch just set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ExceptionHandler.logAndSendException(new PurchaseUpdateOnMainException());
            return false;
        } else {
            fetchItemsFromServers(OnUpdatePurchasesFinishedListener.Helper.createDummy());
            return lastUpdateWasSuccessful;
        }

    }

    /**
     * Fetched items are merged into the shared list by product id, and then the whole list, not
     * only the new items, is saved. The listener is called on both the empty and the non-empty
     * path.
     */
    private void fetchItemsFromServers(@NonNull OnUpdatePurchasesFinishedListener listener) {
        LOG.i("Start fetch items from servers");
        List<PurchasedItem> newItems = fetchPurchasedItems();

        if (newItems.size() > 0) {
            for (PurchasedItem item : newItems) {
                BillingLogger.log(BillingLogger.PurchaseSync.Down, item.toString());
            }

            LOG.i("New items got fetched from the servers! Save them into database!");
            mergePurchasedItemLists(newItems, purchasedItems);
            saveItemsToDatabase(purchasedItems);
        } else {
            BillingLogger.logEmptyResults(BillingLogger.PurchaseSync.Down);
            LOG.v("No purchases on server found");
        }

        listener.onUpdatePurchasesFinished();
    }

    /**
     * Asks each shop in turn and merges their results by product id into a fresh list, so one
     * product reported by both shops ends up as a single merged entry. A shop without proper setup
     * is traced and marks the run unsuccessful. A shop whose fetch the dev switch disables is
     * skipped without affecting success.
     */
    private List<PurchasedItem> fetchPurchasedItems() {
        int pre = purchasedItems.size();
        List<PurchasedItem> latestPurchasedItems = new ArrayList<PurchasedItem>();

        boolean isSuccessful = true;

        for (PurchasedItemsRequester shop : shops) {
            try {
                LOG.d("Fetch items from: " + shop.getType().name());

                if (shop.hasProperSetup() == false) {
                    tracer.updateItemsFail(shop.getType(), new ShopSetupNotDoneException(shop.getType()));
                    isSuccessful = false;
                    continue;
                } else {
                    if (ConstantsBilling.DEV_SWITCH_BILLING.isDisabled(BillingSystemOperation.FetchPurchases, shop.getType()) == false) {
                        List<PurchasedItem> latestItems = shop.getPurchasedItemsSync();
                        mergePurchasedItemLists(latestItems, latestPurchasedItems);
                    }
                }
            } catch (PurchasedItemsFetchException e) {
                isSuccessful = false;
                tracer.updateItemsFail(shop.getType(), e);
            }
        }

        // Set before the success-only side effects, so updatePurchasedItemsSync reads this run's
        // outcome.
        lastUpdateWasSuccessful = isSuccessful;

        if (isSuccessful) {
            tracer.updateItemsSuccessful(pre, purchasedItems.size());
            // Stores a preference flag, read by isPurchasesCheckedOnce, recording that at least
            // one fully successful update happened.
            setPurchaseUpdateSuccessfullyProcessed();
        }

        return latestPurchasedItems;
    }

    /**
     * The user doesn't have to be a premium user.
     * But it could be that he is.
     *
     * @return true: Purchased items are there (or unknown), or coins were bought.
     * false: Purchased items are not there.
     */
    public boolean isPremiumUser() {
        // A null list counts as premium. Otherwise any stored purchase, coins included, or a coin
        // purchase recorded in preferences makes the result true.
        return (purchasedItems == null) || (purchasedItems.size() > 0) ||
                CoinPreferenceWrapper.hasBoughtCoins();
    }


    /**
     * Applies only while the coin experiment is active; outside it the result is false. The three
     * NoAds variants always turn ads off, and the two AdsTillBuy variants turn them off only after
     * coins were bought. Each matching branch also shows a developer toast and logs the decision.
     */
    public static boolean noAdvertisementForOtherReasons() {
        boolean noAdsActivated = false;

        if (ExperimentState.getInstance().isCoinium()) {
            if(ExperimentState.getInstance().tryGetCoinIdent() == CoinVariant.Coins_01_10_50_NoAds) {
                noAdsActivated = true;
                LOG.v("Coins_01_10_50_NoAds - removing ads");
                ToastCreator.showDevToast("Coins_01_10_50_NoAds - removing ads", ToastCreator.DevToast.NoAds_OtherReason_Info);
            }
            if(ExperimentState.getInstance().tryGetCoinIdent() == CoinVariant.Coins_02_10_50_NoAds) {
                noAdsActivated = true;
                ToastCreator.showDevToast("Coins_02_10_50_NoAds - removing ads", ToastCreator.DevToast.NoAds_OtherReason_Info);
                LOG.v("Coins_02_10_50_NoAds - removing ads");
            }
            if(ExperimentState.getInstance().tryGetCoinIdent() == CoinVariant.Coins_05_10_30_NoAds) {
                noAdsActivated = true;
                ToastCreator.showDevToast("Coins_05_10_30_NoAds - removing ads", ToastCreator.DevToast.NoAds_OtherReason_Info);
                LOG.v("Coins_05_10_30_NoAds - removing ads");
            }
            if(ExperimentState.getInstance().tryGetCoinIdent() == CoinVariant.Coins_05_10_30_AdsTillBuy) {
                if (CoinPreferenceWrapper.hasBoughtCoins()) {
                    noAdsActivated = true;
                }
                ToastCreator.showDevToast("Coins_05_10_30_AdsTillBuy - depends on buy: noAds == " + noAdsActivated, ToastCreator.DevToast.NoAds_OtherReason_Info);
                LOG.v("Coins_05_10_30_AdsTillBuy - depends on buy: noAds == " + noAdsActivated);
            }
            if(ExperimentState.getInstance().tryGetCoinIdent() == CoinVariant.Coins_01_10_50_AdsTillBuy) {
                if (CoinPreferenceWrapper.hasBoughtCoins()) {
                    noAdsActivated = true;
                }
                ToastCreator.showDevToast("Coins_01_10_50_AdsTillBuy - depends on buy: noAds == " + noAdsActivated, ToastCreator.DevToast.NoAds_OtherReason_Info);
                LOG.v("Coins_01_10_50_AdsTillBuy - depends on buy: noAds == " + noAdsActivated);
            }


        }

        LOG.d("No ads = " + noAdsActivated);
        return noAdsActivated;
    }

    /**
     * Check the db for other products than the coins one.
     *
     * @return true if a non-coin product was purchased or the db returned no list.
     */
    public static boolean isPremiumUserAccordingToDB() {
        // Starts as true, so a null list from the DAO counts as premium.
        boolean premiumUserViaSub = true;
        LOG.v("isPremiumUserAccordingToDB() - starting eval");
        List<PurchasedItem> purchasedItems = PurchasedItemDao.queryForAll();
        if(purchasedItems == null) {
            LOG.e("PurchasedItemDao.queryForAll() == null, returning true");
            premiumUserViaSub = true;
        }
        else {
            for (PurchasedItem purchasedItem: purchasedItems) {
                LOG.v("isPremiumUserAccordingToDB - RAW purchases: " + purchasedItem);
            }
            boolean nonCoinPremium = false;
            if(purchasedItems.size() > 0) {
                for (PurchasedItem item : purchasedItems) {
                    // Example: product ids coins_10 and premium_year give true, because
                    // premium_year does not contain "coins"; coins_10 alone, or an empty list,
                    // gives false.
                    if(item.getProductId().contains("coins")) {
                        // Ignored
                    }
                    else {
                        LOG.i("Found nonCoinPremiumProduct: " + item);
                        nonCoinPremium = true;
                    }
                }
            }
            if(nonCoinPremium) {
                LOG.d("nonCoinPremium = TRUE, user is premium");
                premiumUserViaSub = true;
            }
            else {
                LOG.d("no purchases found, user NOT is premium");
                premiumUserViaSub = false;
            }
        }

        return premiumUserViaSub;
    }


    /**
     * Each of the three purchase methods goes only to the Google shop.
     */
    @Override
    public void tryBuyItem(Activity activity, String itemId, PurchaseCallback purchaseCallback) throws NoSuchItemException {
        googleShop.buyItem(activity, itemId, purchaseCallback);
    }

    @Override
    public void tryBuyAndConsumeItem(Activity activity, String itemId, PurchaseCallback purchaseCallback) throws NoSuchItemException {
        googleShop.buyAndConsumeItem(activity, itemId, purchaseCallback);
    }

    @Override
    public void tryBuySubscription(Activity activity, String itemId, PurchaseCallback callback) throws NoSuchItemException {
        googleShop.buySubscription(activity, itemId, callback);
    }

    @Override
    public boolean setupWasSuccessful() {
        // Both shops must be set up. The result is also cached in the field, and each shop that is
        // not set up is reported as its own exception.
        setupWasSuccessful = googleShop.hasProperSetup() &&
                uybShop.hasProperSetup();

        if (setupWasSuccessful == false) {
            LOG.w("Setup of billing system was unsuccessful. GoogleSetup: " + googleShop.hasProperSetup() + " uybSetup: " + uybShop.hasProperSetup());
            LOG.w("This can either happen when teared down already OR not yet initialized. Check analytics log.");

            if (googleShop.hasProperSetup() == false) {
                ExceptionHandler.logAndSendException(new GoogleShopSetupNotDoneException());
            }

            if (uybShop.hasProperSetup() == false) {
                ExceptionHandler.logAndSendException(new UybShopSetupNotDoneException());
            }
        }

        return setupWasSuccessful;
    }

    @Override
    public boolean setupWasDone() {
        // True only when both shops report their setup as done.
        return googleShop.setupWasDone() && uybShop.setupWasDone();
    }

    @Override
    public void tearDown() {
        // The null checks let teardown proceed when a shop reference is missing.
        if (googleShop != null) {
            googleShop.tearDown();
        }

        if (uybShop != null) {
            uybShop.tearDown();
        }

        // Only the cached flag is reset; getShopsWithSuccessfulSetup asks the shops directly.
        setupWasSuccessful = false;
    }


    private void printAllPurchasedItems() {
        for (PurchasedItem item : purchasedItems) {
            LOG.d("BillingWrapper got item in list: " + PurchasedItem.toShortLogString(item));
        }
    }

    private void setPurchaseUpdateSuccessfullyProcessed() {
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_PURCHASE_UPDATE_AT_LEAST_ONCE_SUCCESSFUL, true);
    }

    /**
     * True once any fetch finished with every shop successful; this class never clears the flag.
     */
    public static boolean isPurchasesCheckedOnce() {
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PURCHASE_UPDATE_AT_LEAST_ONCE_SUCCESSFUL, false);
    }

    private void saveItemsToDatabase(List<PurchasedItem> newItems) {
        try {
            // Failures are reported rather than thrown, so the in-memory list can differ from the
            // database afterwards.
            PurchasedItemDao.updatePurchasedItems(newItems);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Folds each item of the first list into the second list, which is changed in place.
     */
    private void mergePurchasedItemLists(List<PurchasedItem> firstListItems, List<PurchasedItem> secondListItems) {
        for (PurchasedItem singleNewItem : firstListItems) {
            LOG.i("addNewPurchaseItemsToList - ITEM = " + PurchasedItem.toShortLogString(singleNewItem));
            addNewPurchaseItemToList(singleNewItem, secondListItems);
        }
    }

    /**
     * The first entry with an equal product id absorbs the item through mergeWith, and the search
     * stops there. Otherwise the item object itself is appended. Example: merging [A] into [A, B]
     * leaves two entries with A merged, while merging [C] gives [A, B, C].
     */
    private void addNewPurchaseItemToList(PurchasedItem firstListItem, List<PurchasedItem> secondList) {
        for (PurchasedItem secondListItem : secondList) {
            if (secondListItem.getProductId().equals(firstListItem.getProductId())) {
                secondListItem.mergeWith(firstListItem);
                return;
            }
        }

        // Not found in list -> so add new item.
        secondList.add(firstListItem);
    }

    public boolean wasLastUpdateSuccessful() {
        return lastUpdateWasSuccessful;
    }

    public static boolean isPremiumButWantsAds() {
        // Returns false while the database singleton is not ready, without reading preferences;
        // otherwise returns the stored ads preference, which defaults to false.
        return DbSingleton.isNotReady()
                ? false
                : ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, Boolean.valueOf(false));
    }


}
