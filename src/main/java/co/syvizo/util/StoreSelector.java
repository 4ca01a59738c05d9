package co.syvizo.util;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.application.device.Device;
import co.syvizo.database.model.PURCHASE_ITEM;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.database.model.STORE_VERSION;

import java.math.BigInteger;
import java.util.List;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Manages and outputs the active store version for the calling user
 */
public class StoreSelector {

    private static final LLog LOG = LLogImpl.getLogger(StoreSelector.class);

    private static final int TOTALNUMBEROFSTORES = 3;

    /**
     * Locale prefixes handed to DeviceLocaleHelper by isCountryAvailable.
     */
    private static final String[] availableCountriesStartsWith = {"de"};

    /**
     *  Get the Android Device Information
     *  @return Device
     */
    private static Device getDevice() {

        DeviceController deviceController = new DeviceController(UYBApplication.get());
        return deviceController.getNewestDevice();
    }

    /**
     * Get the Android ID of the Calling device
     * @return String
     */
    private static String getAndroidId()  {

        return getDevice().getAndroidId();
    }

    /**
     * Get the corresponding store number for the active device
     * @return int as StoreNumber for Device
     */
    private static int calculateStoreNumberByAndroidID() {

        String androidID = getAndroidId();

        // Parsed as base 16, so a non-hex ID throws NumberFormatException. BigInteger takes IDs
        // longer than 16 hex digits without overflow.
        BigInteger lAndoridID = new BigInteger(androidID, 16);
        // mod always yields 0..TOTALNUMBEROFSTORES-1. For example, "1f" = 31 gives 31 mod 3 = 1.
        BigInteger modLAndroidID = lAndoridID.mod(new BigInteger((String.valueOf(TOTALNUMBEROFSTORES))));


        return modLAndroidID.intValue();
    }

    /*
     ************************************************************* STORE-SELECTION LOGIC
    */

    /**
     * Returns the responsible store version for the user
     * @return STORE_VERSION
     */
    public static STORE_VERSION getActiveStoreVersion() {

        // Returns STORE_1 for every user and device.
        return STORE_VERSION.STORE_1;

    }

    /*
     ************************************************************* PREFERENCE LOGIC
    */
    /**
     * Checks for all demands that exclude a user from preference ability
     * @return result
     */
    private static boolean userHasNoPreferenceAbility() {
        boolean result;

        // The country check comes first, so the purchase table is only queried for white-listed
        // countries.
        if(!isCountryAvailable()) {
            result = true;
        } else if (userHadPurchasedInStore1()) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    /**
     * Checks if the users country is in the white list for preference ability
     * @return result
     */
    private static boolean isCountryAvailable() {
        return DeviceLocaleHelper.isDeviceLocaleAvailable(availableCountriesStartsWith);
    }

    /**
     * checks if the user has a valid Store1 Item on his / her device
      * @return true if user has a valid store1 item on his/her device
     */

    private static boolean userHadPurchasedInStore1() {

        boolean result = false;

        //get all current purchases using the DAO method
        UYBRuntimeExceptionDao<PurchasedItem, Integer> itemDao = DaoManager.getPurchasedItemDao();
        // Loads every stored purchase. An empty table leaves the result false.
        List<PurchasedItem> purchasedItems = itemDao.queryForAll();

        //iterate items
        for (PurchasedItem item: purchasedItems) {

            // Valid subscriptions and lifetime items count, except app-of-the-day items. The first
            // match ends the loop.
            if(isSubscription(item) || isLifeTime(item)) {

                if(!isAppOfTheDaySub(item)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * check if the provided purchase item is an app-of-the-day subscription
     * @param item
     * @return true if the provided purchase item is an app-of-the-day subscription otherwise false
     */
    private static boolean isAppOfTheDaySub(PurchasedItem item) {

        return PURCHASE_ITEM.isAppOfTheDay(item.getProductId());
    }

    private static boolean isLifeTime(PurchasedItem item) {

        return PURCHASE_ITEM.isLifetime(item.getProductId());
    }

    private static boolean isSubscription(PurchasedItem item) {

        LOG.i("SUB : " + item.getProductId() + " IS_VALID = " + item.valid());
        // Only subscriptions are checked for valid(). Each check is logged.
        return PURCHASE_ITEM.isSubscription(item.getProductId()) && item.valid();
    }


    /*
     ************************************************************* SIMPLIFICATION LOGIC
    */
    public static boolean isStoreOneUser() {

        return getActiveStoreVersion().equals(STORE_VERSION.STORE_1) ? true : false;
    }

    public static boolean isStoreTwoUser() {

        return getActiveStoreVersion().equals(STORE_VERSION.STORE_2) ? true : false;
    }

    public static boolean isStoreThreeUser() {

        return getActiveStoreVersion().equals(STORE_VERSION.STORE_3) ? true : false;
    }
}
