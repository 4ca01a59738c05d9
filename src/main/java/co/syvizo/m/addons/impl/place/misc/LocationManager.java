/*
 * Records the device's location once as the app's first-start location, keeping longitude,
 * latitude, accuracy and an attempt counter in preferences. storeCurrentLocationIfNotStored checks
 * both location permissions and uses the stored values and the counter to decide whether another
 * attempt is due. If one is, it hands a new UybLocationManager to setFirstStartLocation, which
 * reads the values and writes them with the raised counter. Without the permissions it marks the
 * Places add-on uninstalled instead.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.content.Context;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public final class LocationManager {

    private static final LLog LOG = LLogImpl.getLogger(LocationManager.class, true);

    private LocationManager() {
    }

    /**
     * Store the current location as your first app location, but only if you have the needed permissions.
     * This can fail a couple of times, so it is tried at most five times.
     * Without the permissions the Places add-on is uninstalled.
     * @param context The context
     */
    public static void storeCurrentLocationIfNotStored(Context context) {

        // The counter is kept in preferences, so the limit counts calls across app launches.
        int tries = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.FirstStartLocation_SetTryCount, 0);

        boolean hasPermissions = UybPermission.hasPermission(context, UybPermission.ACCESS_COARSE_LOCATION) &&
                UybPermission.hasPermission(context, UybPermission.ACCESS_FINE_LOCATION);

        if (hasPermissions) {
            double storedLongitude = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Longitude, 0.0);
            double storedLatitude = ProxyPreferences.getPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Latitude, 0.0);

            // A zero longitude or latitude counts as not yet stored. UybLocationManager yields 0.0
            // for both when no location is known, so such a write leads to another attempt on a
            // later call. Example: with counter 4 and stored 0.0, one more attempt is stored with
            // counter 5, and no attempt follows after that.
            boolean shouldTryToSet = (storedLongitude == 0.0 || storedLatitude == 0.0) && tries < 5;

            if (shouldTryToSet) {
                UybLocationManager uybLocationManager = UybLocationManager.create(context);
                setFirstStartLocation(uybLocationManager, ++tries);
            }
        }
        else {
            LOG.w("Disable AddOn Places, because the user did not grant the needed permissions!");
            AddOnIdentifier.PLACES.setUninstalled();
        }

    }

    private static void setFirstStartLocation(UybLocationManager uybLocationManager, int tries) {
        double lon = uybLocationManager.getLongitude();
        double lat = uybLocationManager.getLatitude();
        float acc = uybLocationManager.getAccuracy();

        LOG.v("StoreLocation: lon[" + lon + "] lat[" + lat + "] acc[" + acc + "] tries[" + tries +"]");
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Longitude, lon);
        ProxyPreferences.setPreferenceDouble(APP_PREFERENCE.FirstStartLocation_Latitude, lat);
        ProxyPreferences.setPreferenceFloat(APP_PREFERENCE.FirstStartLocation_Accuracy, acc);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.FirstStartLocation_SetTryCount, tries);

    }
}
