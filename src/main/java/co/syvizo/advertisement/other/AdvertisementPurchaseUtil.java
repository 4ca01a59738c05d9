package co.syvizo.advertisement.other;

import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.controller.PurchaseController;
import co.syvizo.util.Eventing;

/**
 * A utility class,which  checks if there is a good reason to show advertisement or not.
 * [based on the user purchases]
 */
public class AdvertisementPurchaseUtil {

    //region - Members
    /**
     * A boolean which maintains if the advertisement will be show or not.
     */
    private boolean showAdsBasedOfPurchases = true;
    /**
     * The advertisement manager.
     */
    private AdvertisementSystem manager;
    //endregion


    //region - Constructor
    public AdvertisementPurchaseUtil(AdvertisementSystem manager){
        this.manager = manager;
    }
    //endregion

    /**
     * Initializes this purchase utility.
     */
    public void init(){
        initPurchaseState();
    }

    /**
     * Initializes the purchase state.
     * only if already purchased a package set showAdsBasedOnPurchases to false.
     */
    private void initPurchaseState(){
        // The field starts true, so ads count as allowed until init runs.
        showAdsBasedOfPurchases = showAdvertisementBasedOnPurchases();
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_SUCCESS, manager);
        Eventing.add(Eventing.Event.PURCHASES_UPDATE_FAIL, manager);
    }

    /**
     * Check if the user has purchased anything.
     * If false advertisement will be shown.
     *
     * @return boolean
     */
    private static boolean showAdvertisementBasedOnPurchases(){

        // True exactly when nothing has been purchased.
        if (!PurchaseController.userHasAlreadyPurchasedItems()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * This handles the changes of the purchase states.
     */
    public void onPurchaseStateChanged(){

        showAdsBasedOfPurchases = showAdvertisementBasedOnPurchases();

         // Ads are disabled only after a purchase while the preference is not switched on; the
         // "on" preference keeps ads even for paying users.
         if (!showAdsBasedOfPurchases && manager.getPreference().getAdvertisementPreferenceValue() == AdvertisementPreference.PREF_OPTION_DEFAULT) {

            // The list is emptied before the disabled state is set, so that state holds no
            // providers.
            manager.getProviderList().clear();
            manager.setState(manager.getStateDisabled());

        } else if (manager.getProviderList().isEmpty()) {

            // Ads stay allowed; the system is prepared again only when no providers are loaded, so
            // an existing list is kept.
            manager.setState(manager.getStateNotInitialized());
            manager.prepare();
        }
    }

    //region - Getter / Setter
    public boolean showAdvertisement(){
        return showAdsBasedOfPurchases;
    }

    /**
     * This value holds only until init or onPurchaseStateChanged recomputes it from purchases.
     */
    public void setShowAdsBasedOfPurchases(boolean showAdsBasedOfPurchases) {
        this.showAdsBasedOfPurchases = showAdsBasedOfPurchases;
    }
    //endregion
}
