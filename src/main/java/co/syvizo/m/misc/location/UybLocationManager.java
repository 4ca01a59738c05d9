/*
 * Wraps the platform location service and returns a cached last known fix without requesting new
 * location updates. It queries the passive, network and GPS providers in that order and keeps the
 * first non-null result. Once found, the fix is kept in the instance, and later calls return it
 * without asking the providers again. A null result leaves the cache empty, so the next call
 * queries all three providers again.
 */
package co.syvizo.m.misc.location;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UybLocationManager
{
    private static final LLog LOG = LLogImpl.getLogger(UybLocationManager.class, true);

    private android.location.LocationManager locationManager;
    /**
     * Stays null until a provider returns a fix; after that it is never replaced.
     */
    private Location lastKnownLocation;

    private UybLocationManager(Context context)
    {
        this.locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static UybLocationManager create(Context context)
    {
        return new UybLocationManager(context);
    }

    /**
     * @return Last known location (first tries PASSIVE, if not present NETWORK, if not present GPS)
     */
    @Nullable
    public Location tryGetLastKnownLocation()
    {
        if (lastKnownLocation == null)
        {
            LOG.v("lastKnowLocation == null, try to acquire location");

            try
            {
                LOG.v("using LocationManager.PASSIVE_PROVIDER");
                lastKnownLocation =  locationManager.getLastKnownLocation(android.location.LocationManager.PASSIVE_PROVIDER);

                if (lastKnownLocation != null)
                {
                    LOG.i("lastKnownLocation found: " + lastKnownLocation);
                    return lastKnownLocation;
                }

                LOG.v("using LocationManager.NETWORK_PROVIDER");
                lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);

                if (lastKnownLocation != null)
                {
                    LOG.i("lastKnownLocation found: " + lastKnownLocation);
                    return lastKnownLocation;
                }

                LOG.v("using LocationManager.GPS_PROVIDER");
                lastKnownLocation = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);

                if (lastKnownLocation != null)
                {
                    LOG.i("lastKnownLocation found: " + lastKnownLocation);
                    return lastKnownLocation;
                }

                LOG.v("no location found, will return NULL");
            }
            catch (Exception e)
            {
                // An exception from any provider, such as the SecurityException raised without
                // location permission, is reported here. The method then falls through and returns
                // null, since the failed assignment left the field empty.
                ExceptionHandler.logAndSendException(e);
            }
        }

        return lastKnownLocation;
    }
}
