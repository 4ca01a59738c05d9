/*
 * Holds the edited center and radius of a location profile's geofence apart from the profile.
 * saveLocation writes them back, enables the profile and persists it through
 * LocationProfileDao.update. The values start from the profile's stored ones, so saving without
 * edits rewrites the stored position and radius and still enables the profile.
 */
package co.syvizo.modules.addons.impl.place.data;

import android.location.Location;

import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;
import co.syvizo.modules.log.LLog;

import com.google.android.gms.maps.model.LatLng;

public class LocationProfileHelper
{
    private static final LLog LOG = LLog.getLogger(LocationProfileHelper.class);

    private LatLng lastCenterLatLon;
    private double lastCircleRadius;
    private final LocationProfile locationProfile;

    public LocationProfileHelper(LocationProfile locationProfile)
    {
        this.locationProfile = locationProfile;
        // getLatLon and getRadius return these working values, not the profile's stored ones.
        lastCenterLatLon = locationProfile.getLatLon();
        lastCircleRadius = locationProfile.getRadius();
    }

    /**
     * Save the location (geofence) with the last center lat/lon and the last radius
     */
    public void saveLocation()
    {
        locationProfile.setLatLng(lastCenterLatLon);
        locationProfile.setRadius(lastCircleRadius);
        // Every save enables the profile, whatever state it had before.
        locationProfile.enable();
        LocationProfileDao.update(locationProfile);
        // The log line reads the center's latitude, so saveLocation needs a non-null center.
        LOG.d("Save new position: lat:" + lastCenterLatLon.latitude + "; lng:" + lastCenterLatLon.longitude + "; radius:" + lastCircleRadius);
        LOG.d("profile active?:" + locationProfile.isEnabled());
    }

    public boolean locationProfileExist()
    {
        // Reflects the stored profile, not any edits made through the setters.
        return locationProfile.hasValidPosition();
    }

    public LatLng getLatLon()
    {
        return lastCenterLatLon;
    }

    public double getRadius()
    {
        return lastCircleRadius;
    }

    /**
     * The changed radius of the geofence ( the circle on the map )
     */
    public void setLastCircleRadius(double lastCircleRadius)
    {
        this.lastCircleRadius = lastCircleRadius;
    }

    /**
     * The changed center of the geofence ( the circle on the map)
     */
    public void setLastCenterLatLng(Location location)
    {
        // Converts with MapDataHelper.toLatLon and delegates to the LatLng overload.
        this.setLastCenterLatLng(MapDataHelper.toLatLon(location));
    }

    public void setLastCenterLatLng(LatLng latLng)
    {
        this.lastCenterLatLon = latLng;
    }
}
