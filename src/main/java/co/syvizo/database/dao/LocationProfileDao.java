/*
 * Manages the location profiles of the place add-on: finding them, creating the fixed set from
 * StaticLocationProfiles, marking which one the user is in and turning enabled ones into
 * geofences. enter persists a profile and then clears userInRange on every other row, which is the
 * in-range state read by isUserInAnyLocation. onNewPackInstall fans a newly installed pack out
 * into one selection row per ActiveOn that each profile asks for. The install and uninstall hooks
 * flip the enabled state of all profiles and then have LocationProfileRegister register geofences
 * again. Query failures are logged and replaced by null, false or an empty list.
 */
package co.syvizo.database.dao;

import android.content.Context;

import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.modules.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;

import com.google.android.gms.location.Geofence;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationProfileDao {

    private final static LLog LOG = LLog.getLogger(LocationProfileDao.class);

    public static int create(LocationProfile location) {
        SemperDaoWrapper<LocationProfile, Integer> dao = DaoManager.getLocationProfileDao();
        return dao.create(location);
    }

    public static int update(LocationProfile location) {
        SemperDaoWrapper<LocationProfile, Integer> dao = DaoManager.getLocationProfileDao();
        return dao.update(location);
    }

    /**
     * Returns the profile stored for a static identifier. With duplicates the first row is used
     * and an error is logged; with no match or a query error the result is null.
     */
    public static LocationProfile tryFind(StaticLocationProfiles ident) {
        try {
            List<LocationProfile> result = DaoManager.getLocationProfileDao().queryBuilder()
                    .where().eq("staticLocationProfile", ident.getValue())
                    .query();
            if (result.size() == 1) {
                return result.get(0);
            }
            else if (result.size() > 1) {
                LOG.e("Found more then one profile for identifier: " + ident + " | Total count: " + result.size());
                return result.get(0);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }

        LOG.i("No location profile found for ident: " + ident);
        return null;
    }


    /**
     * A null profile is reported as an IllegalArgumentException and ignored without touching the
     * database.
     */
    public static void enter(LocationProfile location) {
        if (null == location) {
            LOG.e("NULL argument not allowed");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("LocationProfileDao.enter(NULL)"));
            return;
        }

        try {
            SemperDaoWrapper<LocationProfile, Integer> locationProfileDao = DaoManager.getLocationProfileDao();
            // The given profile is written as it is in memory first.
            locationProfileDao.update(location);

            UpdateBuilder<LocationProfile, Integer> locationProfileUpdateBuilder = locationProfileDao.updateBuilder();
            // Then userInRange is set to false on every row whose _id differs from this profile,
            // so no other profile stays marked in range.
            locationProfileUpdateBuilder.updateColumnValue("userInRange", false).where().ne("_id", location.getId());
            locationProfileUpdateBuilder.update();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * For each profile, one selection row is created per ActiveOn in its getActiveOnForNewPacks
     * list. Any exception ends the loop; rows created before it stay in the database.
     */
    public static void onNewPackInstall(Pack installedPack) {
        try {
            SemperDaoWrapper<LocationProfile, Integer> locationProfileDao = DaoManager.getLocationProfileDao();
            SemperDaoWrapper<LocationPackSelection, Integer> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();

            QueryBuilder<LocationProfile, Integer> locationProfileQueryBuilder = locationProfileDao.queryBuilder();

            List<LocationProfile> allLocationProfiles = locationProfileQueryBuilder.query();

            for (LocationProfile currentLocationProfile : allLocationProfiles) {

                List<ActiveOn> activeOnList = currentLocationProfile.getActiveOnForNewPacks();
                for (ActiveOn activeOn : activeOnList) {
                    LocationPackSelection locationPackSelection = new LocationPackSelection(currentLocationProfile, installedPack, activeOn);
                    locationPackSelectionDao.create(locationPackSelection);
                }
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    public static List<LocationProfile> queryForAll() {
        SemperDaoWrapper<LocationProfile, Integer> dao = DaoManager.getLocationProfileDao();
        return dao.queryForAll();
    }

    /**
     * Returns profiles with isEnabled true; on a query error an immutable empty list is returned.
     */
    public static List<LocationProfile> queryForEnabled() {
        SemperDaoWrapper<LocationProfile, Integer> dao = DaoManager.getLocationProfileDao();
        QueryBuilder<LocationProfile, Integer> queryBuilder = dao.queryBuilder();

        List<LocationProfile> result;
        try {
            queryBuilder.where().eq("isEnabled", true);
            result = queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = Collections.emptyList();
        }

        return result;
    }


    public static LocationProfile findProfileById(int id) {
        SemperDaoWrapper<LocationProfile, Integer> dao = DaoManager.getLocationProfileDao();
        QueryBuilder<LocationProfile, Integer> queryBuilder = dao.queryBuilder();

        LocationProfile result;
        try {
            queryBuilder.where().eq("_id", id);
            result = queryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = null;
        }
        return result;
    }
    /**
     * Geofences for all enabled profiles that have a positive radius
     */
    public static List<Geofence> queryForActiveGeofences() {
        List<LocationProfile> locationProfiles = LocationProfileDao.queryForEnabled();

        List<Geofence> result = new ArrayList<>();
        for (LocationProfile locationProfile : locationProfiles) {
            if (locationProfile.getRadius() > 0) {
                result.add(toGeofence(locationProfile));
            }
        }

        return result;
    }

    /**
     * The request id is the profile id as a string, for example 7 becomes "7". Enter and exit
     * transitions are both reported, and -1 as the duration means the geofence never expires. The
     * radius is narrowed to float for the API.
     */
    private static Geofence toGeofence(LocationProfile location) {
        String identifier = String.valueOf(location.getId());
        return new Geofence.Builder()
                .setRequestId(identifier)
                .setCircularRegion(location.getLatitude(), location.getLongitude(), (float) location.getRadius())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(-1)
                .build();
    }

    // Housekeeping
    // ----------------------------------------------------------------------------------

    public static void initProfiles() {
        for (StaticLocationProfiles entry : StaticLocationProfiles.values()) {
            LocationProfile profile = LocationProfileDao.tryFind(entry);

            if (null == profile) {
                LOG.i("Create " + entry);
                LocationProfile lp = new LocationProfile(entry);
                LocationProfileDao.create(lp);
            }
        }
    }

    public static void onInstall_AddOn_Place(Context context) {

        List<LocationProfile> allLocationProfiles = queryForAll();
        for (LocationProfile location : allLocationProfiles) {
            location.enable();
        }
        // Geofences are registered again only after every profile has had enable called.
        LocationProfileRegister register = new LocationProfileRegister(context);
        register.registerGeofences();
    }

    public static void onUninstall_AddOn_Place(Context context) {
        List<LocationProfile> allLocationProfiles = queryForAll();
        for (LocationProfile location : allLocationProfiles) {
            location.disable();
        }
        LocationProfileRegister register = new LocationProfileRegister(context);
        register.registerGeofences();
    }


    /**
     * Checks the enabled flag in memory on the full profile list and stops at the first enabled
     * one.
     */
    public static boolean isAnyProfileEnabled() {
        boolean result = false;
        List<LocationProfile> allLocationProfiles = queryForAll();
        for (LocationProfile location : allLocationProfiles) {
            if (location.isEnabled()) {
                result = true;
                break;
            }
        }

        if (result) {
            LOG.v("isAnyProfileEnabled() == true");
        }
        else {
            LOG.v("isAnyProfileEnabled() == false");
        }

        return result;
    }

    public static boolean isUserInAnyLocation() {
        boolean result = true;
        SemperDaoWrapper<LocationProfile, Integer> locationProfileDao = DaoManager.getLocationProfileDao();
        QueryBuilder<LocationProfile, Integer> locationQuery = locationProfileDao.queryBuilder();

        try {
            // Counts rows with userInRange true; a count of zero or a query error gives false.
            locationQuery.where().eq("userInRange", true);
            long count = locationQuery.countOf();
            if (count <= 0) {
                result = false;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = false;
        }
        return result;
    }
}
