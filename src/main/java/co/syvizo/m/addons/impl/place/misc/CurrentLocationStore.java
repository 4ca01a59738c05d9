/*
 * Records a first-start location into app preferences, retrying on later calls until a nonzero
 * position is saved or five attempts have been used. storeCurrentLocation reads the saved
 * coordinates and attempt counter. Only while retrying is still allowed does it ask a fresh
 * UybLocationManager for a position. setFirstStartLocation then writes longitude, latitude,
 * accuracy and the raised counter together.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Stores the current location as first start location
 */
public final class CurrentLocationStore {

    private static final LLog LOG = LLogImpl.getLogger(CurrentLocationStore.class);

    private CurrentLocationStore() {
    }

    public static void storeCurrentLocation(Context context) {
        int maxTries = 5;

        int tries = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.FirstStartLocation_SetTryCount, 0);
        double longitudeCurrent = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Longitude, 0d);
        double latitudeCurrent = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Latitude, 0d);

        boolean locationSet = false;
        // A location counts as set only when both stored coordinates are nonzero, so a saved 0.0
        // on either axis is treated like the 0d default and leads to another attempt.
        if((longitudeCurrent != 0) && (latitudeCurrent != 0)) {
            locationSet = true;
        }

        boolean tryToSet = false;
        if((!locationSet) && (tries < maxTries)) {
            tryToSet = true;
        }

        if(tryToSet) {
            UybLocationManager uybLocationManager = UybLocationManager.create(context);
            // The counter passed on is the number of this attempt: with a stored count of 0 it
            // writes 1, and once a stored 5 is read no further attempt is made.
            setFirstStartLocation(uybLocationManager, tries + 1);
        }
    }

    /**
     * Write first start location
     */
    private static void setFirstStartLocation(UybLocationManager uybLocationManager, int tries) {
        double longitude = uybLocationManager.getLongitude();
        double latitude = uybLocationManager.getLatitude();
        float accuracy = uybLocationManager.getAccuracy();

        LOG.v("StoreLocation: lon[" + longitude + "] lat[" + latitude + "] acc[" + accuracy + "] tries[" + tries + "]");
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Longitude, longitude);
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Latitude, latitude);
        ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.FirstStartLocation_Accuracy, accuracy);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.FirstStartLocation_SetTryCount, tries);
    }


}
