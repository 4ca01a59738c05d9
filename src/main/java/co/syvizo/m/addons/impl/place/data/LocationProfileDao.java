/*
 * Stores and queries LocationProfile rows through the shared DAO from DaoManager, with every
 * method static and no state of its own. It seeds one row per StaticLocationProfiles value and
 * adds LocationPackSelection rows when a pack is installed. It builds Play services geofences from
 * enabled profiles, switches all profiles on or off when the place add-on is installed or removed,
 * and keeps the userInRange column pointing at the profile the user last entered. Most query
 * methods pass SQLException to ExceptionHandler and then return null, an empty list or false
 * rather than throwing.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import com.google.android.gms.location.Geofence;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocationProfileDao {

    private static final LLog LOG = LLogImpl.getLogger(LocationProfileDao.class, true);

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // C.R.U.D.
    // - - - - - - - - - - - - - - - - - - - - - - - - -

    public static int create(LocationProfile location) {
        // Returns the count that SemperDao.create reports; it is not wrapped in a try, so
        // SemperDao is expected to deal with SQL errors itself.
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        return dao.create(location);
    }

    public static int update(LocationProfile location) {
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        return dao.update(location);
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // Static Entities - Handling
    // - - - - - - - - - - - - - - - - - - - - - - - - -

    /**
     * Check the relevant table and create a profile for each static location if it is not existing in database
     */
    public static void initProfiles() {
        // Only missing rows are created, so calling this again is harmless. tryFind also returns
        // null after a SQL error, and in that case creation is attempted anyway.
        for (StaticLocationProfiles staticProfileToCheck : StaticLocationProfiles.values()) {
            if (LocationProfileDao.tryFind(staticProfileToCheck) == null) {
                LOG.i("Create " + staticProfileToCheck);
                LocationProfile locationProfile = new LocationProfile(staticProfileToCheck);
                LocationProfileDao.create(locationProfile);
            }
        }
    }

    /**
     * Search for static location with special identifier
     *
     * @param ident Enum identifier for identifying a place
     * @return LocationProfile which is used as place definition or null when not found
     */
    public static LocationProfile tryFind(StaticLocationProfiles ident) {
        try {
            // Matches on the enum's numeric id (1 for AT_HOME, 2 for AT_WORK) rather than on its
            // name.
            List<LocationProfile> locationProfileList = DaoManager.getLocationProfileDao().queryBuilder().where().eq("staticLocationProfile", ident.getEnumId()).query();

            if (locationProfileList.size() == 1) {
                return locationProfileList.get(0);
            } else if (locationProfileList.size() > 1) {
                LOG.e("Found more then one profile for identifier: " + ident + " | Total count: " + locationProfileList.size());
                return locationProfileList.get(0);
            } else {
                LOG.i("No location profile found for ident: " + ident);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // none found
        return null;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // Pack Install / Uninstall
    // - - - - - - - - - - - - - - - - - - - - - - - - -

    public static void onPackInstall(Pack pack) {
        try {
            SemperDao<LocationProfile> profileDao = DaoManager.getLocationProfileDao();
            SemperDao<LocationPackSelection> packSelectionDao = DaoManager.getLocationPackSelectionDao();

            QueryBuilder<LocationProfile, Integer> profileQuery = profileDao.queryBuilder();

            List<LocationProfile> allProfiles = profileQuery.query();

            // Creates one selection per profile and mode pair: two profiles with two active modes
            // each give four rows for the new pack.
            for (LocationProfile profile : allProfiles) {
                for (PuzzleMode activeMode : profile.getActiveOnModeForNewPack()) {
                    LocationPackSelection selection = new LocationPackSelection(profile, pack, activeMode);
                    packSelectionDao.create(selection);
                }
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static LocationProfile findProfileById(int id) {
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        QueryBuilder<LocationProfile, Integer> query = dao.queryBuilder();

        try {
            // Matches the primary key column, and queryForFirst returns null when no row has this
            // id.
            query.where().eq("_id", id);
            return query.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // Geofences
    // - - - - - - - - - - - - - - - - - - - - - - - - -

    public static List<Geofence> queryForActiveGeofences() {

        List<LocationProfile> activeProfiles = queryForEnabled();
        List<Geofence> geofences = new ArrayList<>();

        for (LocationProfile profile : activeProfiles) {
            // Profiles with a radius of zero or less get no geofence, so an enabled profile
            // without a radius is skipped silently.
            if (profile.getRadius() > 0) {
                geofences.add(toGeofence(profile));
            }
        }

        return geofences;
    }

    public static List<LocationProfile> queryForEnabled() {
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        QueryBuilder<LocationProfile, Integer> query = dao.queryBuilder();

        try {
            // Filtering happens in SQL; on failure the immutable empty list is returned, so
            // callers must not add to it.
            query.where().eq("isEnabled", true);
            return query.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return Collections.emptyList();
    }

    private static Geofence toGeofence(LocationProfile profile) {
        return new Geofence.Builder()
                .setRequestId(String.valueOf(profile.getId()))
                .setCircularRegion(profile.getLatitude(), profile.getLongitude(), (float) profile.getRadius())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(-1L) // never expires
                .build();
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // AddOn
    // - - - - - - - - - - - - - - - - - - - - - - - - -


    public static void onInstall_AddOn_Place(Context context) {

        // Every profile is enabled, including ones that may not have a usable position yet.
        for (LocationProfile profile : LocationProfileDao.queryForAll()) {
            profile.enable();
        }

        // Registration happens after all profiles have changed, so the register sees the new
        // enabled states.
        LocationProfileRegister register = new LocationProfileRegister(context);
        register.registerGeofences();
    }

    public static List<LocationProfile> queryForAll() {
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        return dao.queryForAll();
    }

    public static void onUninstall_AddOn_Place(Context context) {

        // The same as install, but profiles are disabled before the register runs.
        for (LocationProfile profile : LocationProfileDao.queryForAll()) {
            profile.disable();
        }

        LocationProfileRegister register = new LocationProfileRegister(context);
        register.registerGeofences();
    }

    public static boolean isAnyProfileEnabled() {
        // Loads every row and tests isEnabled in memory, then stops at the first enabled profile.
        for (LocationProfile profile : LocationProfileDao.queryForAll()) {
            if (profile.isEnabled()) {
                LOG.v("isAnyProfileEnabled() == true");
                return true;
            }
        }

        LOG.v("isAnyProfileEnabled() == false");
        return false;
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -
    // UserInRange
    // - - - - - - - - - - - - - - - - - - - - - - - - -

    public static boolean isUserInAnyLocation() {
        QueryBuilder<LocationProfile, Integer> query = DaoManager.getLocationProfileDao().queryBuilder();

        try {
            query.where().eq("userInRange", true);
            // Any row with the flag set counts; a SQL error is reported as false, which reads the
            // same as "not in any location".
            return query.countOf() > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    @Nullable
    public static LocationProfile tryGetFirstLocationInRange() {
        LocationProfile profile = null;

        try {
            QueryBuilder<LocationProfile, Integer> locationProfileQuery = DaoManager.getLocationProfileDao().queryBuilder();
            // When several rows are flagged, the one returned depends on the database's row order.
            profile = locationProfileQuery.where().eq("userInRange", true).queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Return null if no location is in Range of the user
        return profile;
    }

    public static void enter(LocationProfile profile) {
        // A null profile is reported through ExceptionHandler and nothing is written.
        if (profile == null) {
            LOG.e("NULL argument not allowed");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Profile.enter(NULL)"));
        } else {
            try {
                SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
                // Saves the caller's copy first, including any userInRange value it set, before
                // the other rows are cleared.
                dao.update(profile);

                UpdateBuilder<LocationProfile, Integer> updateBuilder = dao.updateBuilder();
                // Clears the flag on every other row, so the profile just entered is the only one
                // that can stay in range.
                updateBuilder.updateColumnValue("userInRange", false).where().ne("_id", profile.getId());
                updateBuilder.update();
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
}
