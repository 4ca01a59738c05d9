/*
 * Supplies latitude, longitude and accuracy from the device's last known location. Each getter
 * goes through getCurrentLocation, which uses the location cached by getLastKnownLocation. When no
 * location is known, getCurrentLocation substitutes an empty Location, so the getters return zeros
 * rather than fail.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;

import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;

public class UybLocationManager {

    private static final LLog LOG = LLogImpl.getLogger(UybLocationManager.class, true);

    private final Context context;
    private android.location.LocationManager locationManager;
    /**
     * Cached after the first non-null lookup, so later getter calls on the same instance reuse it
     * and all three values come from one fix.
     */
    private Location lastKnownLocation;

    public static UybLocationManager create(Context context) {
        return new UybLocationManager(context);
    }

    private UybLocationManager(Context context) {
        // Keeps the application context for the permission checks.
        this.context = context.getApplicationContext();
        this.locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public double getLatitude() {
        Location currentLocation = getCurrentLocation();
        return currentLocation.getLatitude();
    }

    public double getLongitude() {
        Location currentLocation = getCurrentLocation();
        return currentLocation.getLongitude();
    }

    public float getAccuracy() {
        Location currentLocation = getCurrentLocation();
        return currentLocation.getAccuracy();
    }

    private Location getCurrentLocation() {
        Location lastKnownLocation = this.getLastKnownLocation();

        if (lastKnownLocation == null) {
            LOG.w("Location is null, can't receive values!");
            // A new Location has latitude, longitude and accuracy of 0, which callers see as no
            // location.
            lastKnownLocation = new Location("Empty");
        }

        return lastKnownLocation;
    }

    @Nullable
    private Location getLastKnownLocation() {
        boolean hasPermission = UybPermission.hasPermission(context, UybPermission.ACCESS_COARSE_LOCATION) &&
                                UybPermission.hasPermission(context, UybPermission.ACCESS_FINE_LOCATION);

        // Queries providers only when both permissions are granted and nothing is cached;
        // otherwise it returns the cache, which stays null without permissions.
        if (hasPermission && lastKnownLocation == null) {
            try {
                // Tries the passive, network and GPS providers in that order, stopping at the
                // first that has a last known fix; an exception is logged and keeps whatever was
                // found so far.
                lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);

                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation (android.location.LocationManager.NETWORK_PROVIDER);

                }

                if (lastKnownLocation == null) {
                    lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
                }
            } catch (Exception e) {
                ApplicationEvent.get().logUnexpectedException(e);
            }
        }

        return lastKnownLocation;
    }
}
