package co.syvizo.m.addons.impl.place.data;

import android.location.Location;

import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.maps.model.LatLng;

/**
 * Helper class used for setting data in {@link LocationProfile} e.g. a position or a radius
 */
public class LocationProfileHelper {
    private static final LLog LOG = LLogImpl.getLogger(LocationProfileHelper.class, true);

    private final LocationProfile locationProfile;
    /**
     * Pending edits: the profile itself is not changed until saveLocation copies these values into
     * it.
     */
    private double lastCircleRadius;
    private LatLng lastCenterLatLon;

    public LocationProfileHelper(LocationProfile locationProfile) {
        this.locationProfile = locationProfile;

        // Starts from the stored values, so saving without edits writes back the same position and
        // radius.
        this.lastCenterLatLon = locationProfile.getLatLon();
        this.lastCircleRadius = locationProfile.getRadius();
    }

    /**
     * Saving a position will automatically enable the place
     * It will also update the (Geofence)-radius and the position to the database
     */
    public void saveLocation(){
        // Copies the pending values, enables the profile whatever the radius is, and persists
        // everything in one update.
        locationProfile.setLatLng(lastCenterLatLon);
        locationProfile.setRadius(lastCircleRadius);

        locationProfile.enable();
        LocationProfileDao.update(locationProfile);

        LOG.d("Save new position: lat:" + lastCenterLatLon.latitude +"; lng:" + lastCenterLatLon.longitude  +"; radius:" + lastCircleRadius);
        LOG.d("profile active?:" + locationProfile.isEnabled());
    }

    /**
     * @return if the location profile has a valid position
     */
    public boolean locationProfileExist(){
        // Checks the profile's stored position, not the pending one. It stays unchanged until
        // saveLocation has run.
        return locationProfile.hasValidPosition();
    }

    public LatLng getLatLon() {
        return lastCenterLatLon;
    }

    public double getRadius() {
        return lastCircleRadius;
    }

    /**
     * @param lastCircleRadius new radius for the Geofence/ new place
     */
    public void setLastCircleRadius(double lastCircleRadius) {
        this.lastCircleRadius = lastCircleRadius;
    }

    /**
     * @param location new position (of a Geofence) as Android location item
     */
    public void setLastCenterLatLng(Location location) {
        setLastCenterLatLng(MapDataHelper.toLatLon(location));
    }

    /**
     * @param latLng new position (of a Geofence) as google object
     *               It will be only stored in helper, as it will be saved within the database
     *               by a call of {@link LocationProfileHelper#saveLocation()}
     */
    public void setLastCenterLatLng(LatLng latLng){
        lastCenterLatLon = latLng;
    }
}
