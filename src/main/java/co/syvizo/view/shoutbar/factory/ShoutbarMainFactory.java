/*
 * Decides what the shoutbar shows on each lock-screen showing and fills the inherited item list.
 * collectItems first clears the list, then tries a special item in priority order, the word-bundle
 * note before the upsell note. Only when neither applies and at least one unlock has been counted
 * does it ask the AdvertisementSystem for an ad. Every item passes through addNewItem, and
 * handleCollectionResult advances the running item id after each successful add, so ids start at
 * 10 and grow by one per added item.
 */
package co.syvizo.view.shoutbar.factory;

import android.content.Context;

import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.advertisement.exception.NoAdvertisementFoundException;
import co.syvizo.advertisement.other.AdvertisementPlacementType;
import co.syvizo.controller.LockScreenController;
import co.syvizo.controller.PurchaseController;
import co.syvizo.controller.WordBundleObserverImpl;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StoreSelector;
import co.syvizo.view.shoutbar.ShoutbarRessourceReader;
import co.syvizo.view.shoutbar.items.ShoutbarItem;
import co.syvizo.view.shoutbar.items.ShoutbarUpsellItem;

import java.util.List;

public class ShoutbarMainFactory extends AbstractShoutbarMainFactory {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarMainFactory.class);
    /**
     * Caps how many ads one collection pass requests; with a value of 1, at most one ad item is
     * added per pass.
     */
    private static final int NUMBER_OF_LOADING_ADS = 1;

    /**
     * clearList never resets this value, so it keeps growing across passes. The store-bundle item
     * sets its own identifier of 0 independently of it.
     */
    private int shoutbarItemId;
    private AdvertisementSystem adManager;
    /**
     * One-shot request flag set from outside through showUpsellItem. upsellItemWasLoaded clears it
     * after use, so each request triggers a single upsell item.
     */
    private boolean showUpsellItem;

    public ShoutbarMainFactory(Context context) {
        super(context);
        this.shoutbarItemId = 10;
        adManager = AdvertisementSystem.getInstance();
    }

    @Override
    public void collectItems(LockScreenController lockScreenController) {
        // Clearing first means each pass rebuilds the list from scratch, so addNewItem never
        // toggles off an item left over from an earlier pass.
        clearList();
        if (specialItemLoaded(lockScreenController)){
            LOG.d("NEW SHOUTBAR SPECIAL ITEM.");
        } else if(isFirstLockScreen()) {
            LOG.i("Its seems to be the first lockscreen, dont show ads on the shoutbar!");
            LOG.w("FIRST LOCKSCREEN NO ADVERTISEMENT ITEMS!");
        } else {
            LOG.d("NEW SHOUTBAR ADVERTISEMENT ITEM.");
            collectItemsFromAdvertisementController(lockScreenController);
        }
    }

    /**
     * Public entry point that skips the special-item and first-lock-screen checks and goes
     * straight to ad loading.
     */
    public void collectItemsFromAdvertisementController(LockScreenController lockScreenController) {
        LOG.i("take ADS from AdManager");
        ShoutbarAdvertisementItemFactory factory = getFactoryController(lockScreenController).getAdvertisementItemFactory();
        createAdvertisements(factory);
    }

    /**
     * Alternative source that reads items from app resources. Unlike collectItems, it does not
     * clear the list first.
     */
    public void collectItemsFromRessource(LockScreenController lockScreenController) {
        LOG.i("take ADS from ressource");
        ShoutbarRessourceReader ressourceReader = new ShoutbarRessourceReader(getContext(), lockScreenController);
        List<ShoutbarItem> receivedItems = ressourceReader.getShoutbarItemsFromRessource();
        for (ShoutbarItem item : receivedItems) {
            handleCollectionResult(addNewItem(item));
        }
    }

    private void collectStoreBundleItem(LockScreenController lockScreenController){
        ShoutbarStoreBundleItemFactory factory = getFactoryController(lockScreenController).getStoreBundleItemFactory();
        // The round counter is reset to 0 each time the store-bundle note is collected.
        PreferenceDao.setPreferenceInt(APP_PREFERENCE.WORD_BUNDLE_ROUND_AFTER_PAYMENT_WALL_COUNTER, 0);
        handleCollectionResult(addNewItem(factory.createItem()));
    }

    private void collectUpsellItem(LockScreenController lockScreenController){
        ShoutbarUpsellItemFactory factory = getFactoryController(lockScreenController).getUpsellItemFactory();
        // Links the upsell factory back to this object so the item's store callback can clear
        // showUpsellItem.
        factory.setNoteFactory(this);
        handleCollectionResult(addNewItem(factory.createItem()));
    }


    private Advertisement createAdvertisementObject(){
        Advertisement advertisementObject;
        try {
            advertisementObject = adManager.getNextAdvertisement(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL);
        } catch (NoAdvertisementFoundException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("advertisementObject IMAGE was null or empty! - networkID " + shoutbarItemId);
            // On failure an empty Advertisement is substituted. validateAdvertisementItem then
            // rejects it through isEmpty(), so no item is added.
            advertisementObject = new Advertisement();
        }
        return advertisementObject;
    }

    /**
     * Prepares the advertisement system and fills the list if all providers are ready.
     */
    private void createAdvertisements(ShoutbarAdvertisementItemFactory factory) {
        // prepare() runs on every pass. Ads are requested only if isPrepared() reports ready
        // afterwards; otherwise the pass adds nothing.
        adManager.prepare();
        if(adManager.isPrepared()){
            fillListWithAdvertisements(factory);
        } else {
            LOG.d("Cant load advertisements, some of the providers are not initialized... state is " + adManager.getCurrentState());
        }
    }

    private void fillListWithAdvertisements(ShoutbarAdvertisementItemFactory factory){
        // Stops at NUMBER_OF_LOADING_ADS or as soon as the system has no further ad for the
        // top-small shoutbar placement.
        for(int i = 0; (i < NUMBER_OF_LOADING_ADS) && (adManager.hasNext(AdvertisementPlacementType.LOCKSCREEN_SHOUTBAR_TOP_SMALL)); i++) {
            Advertisement advertisementObject = createAdvertisementObject();
            validateAdvertisementItem(factory, advertisementObject);
        }
    }

    private void handleCollectionResult(ShoutbarListUpdateResult result){
        if(result.itemAdded()){
            LOG.d("ADD AD TO LIST. ID:" + shoutbarItemId);
            // Only an add advances the id, so the next ad gets a fresh value. Removals and
            // rejections leave the id unchanged.
            shoutbarItemId++;
        } else if (result.itemRemoved()){
            LOG.w("ShoutbarItem was in cache. ID[" + shoutbarItemId + "]");
        } else if (result.itemUnhandled()){
            LOG.w("ShoutbarItem can't be handled!: ID[" + shoutbarItemId + "]");
        }
    }

    private boolean isValidShoutbarAdervertisementItem(Advertisement advertisementObject){
        return !advertisementObject.isEmpty();
    }

    private boolean shouldShowItem(){
        // All three must hold: the user is a store-one user, the upsell wait time has expired, and
        // no purchases have been made yet.
        return  (StoreSelector.isStoreOneUser()) &&
                (ShoutbarUpsellItem.isTimeToShowNextItemExpired()) &&
                (!PurchaseController.userHasAlreadyPurchasedItems());
    }

    public void showUpsellItem(boolean shoutbarItem){
        this.showUpsellItem = shoutbarItem;
    }

    private boolean specialItemLoaded(LockScreenController lockScreenController){
        boolean specialShoutbarLoaded = false;

        // Short-circuits: once the word-bundle note is loaded, the upsell check does not run.
        if(wordBundleItemWasLoaded(lockScreenController)) {
            specialShoutbarLoaded = true;
        } else if (upsellItemWasLoaded(lockScreenController)) {
            specialShoutbarLoaded = true;
        }
        return specialShoutbarLoaded;
    }

    private boolean upsellItemWasLoaded(LockScreenController lockScreenController){
        boolean upsellItemLoaded = false;
        boolean showItem = shouldShowItem();
        if(showUpsellItem || showItem){
            LOG.d("NEW UPSELL ITEM.");
            collectUpsellItem(lockScreenController);
            showUpsellItem = false;
            upsellItemLoaded = true;
        }
        return upsellItemLoaded;
    }

    private boolean wordBundleItemWasLoaded(LockScreenController lockScreenController){
        boolean wordBundleLoaded = false;

        WordBundleObserverImpl wordBundleObserver = new WordBundleObserverImpl();

        // Both conditions must hold: the user is a word-store user and the observer reports that
        // the 10th-round note is due.
        if(wordBundleObserver.isWordStoreUser()){
            if(wordBundleObserver.shouldShow10thRoundNote()){
                collectStoreBundleItem(lockScreenController);
                wordBundleLoaded = true;
            }
        }
        return wordBundleLoaded;
    }

    private void validateAdvertisementItem(ShoutbarAdvertisementItemFactory factory, Advertisement advertisementObject) {
        if(isValidShoutbarAdervertisementItem(advertisementObject)) {
            handleCollectionResult(addNewItem(factory.createItem(shoutbarItemId, advertisementObject)));
        } else {
            LOG.d("Cant load advertisements, invalid item...");
        }
    }
}
