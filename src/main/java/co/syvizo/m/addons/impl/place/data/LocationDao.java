/*
 * Groups the database queries for location profiles and for the pack selections that link a
 * profile, a pack and a puzzle mode, all as static methods over ORMLite DAOs obtained from
 * DaoManager. Profile covers creating and finding profiles, tracking which one the user is in
 * through the userInRange column, and turning enabled profiles with a radius into geofences.
 * PackSelection creates, deletes and queries selection rows, joining them with profiles currently
 * in range and optionally with packs of one type. Many query methods catch SQLException, report it
 * through ExceptionHandler and return a fallback such as null, false, -1 or an empty list;
 * getRandomActivePack and deleteItemsWithNoPack pass it to the caller.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.objects.LocationFlag;

import com.google.android.gms.location.Geofence;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO for {@link LocationPackSelection}
 * Container for everything, which has to query data from {@link LocationProfile}
 */
public class LocationDao
{
    /**
     * Static helpers for the location profile table; the column names used in queries ("_id",
     * "userInRange", "isEnabled", "staticLocationProfile") must match the LocationProfile mapping.
     */
    public static class Profile {

        private final static LLog LOG = LLogImpl.getLogger(Profile.class);

        /**
         * Update an existing Location in database
         * @param location
         */
        public static int update(LocationProfile location)   {
            SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
            return dao.update(location);
        }

        /**
         * Saves the given profile first, then sets userInRange to false on every other row, so
         * afterwards no profile but this one can be marked in range. A null argument is reported
         * and nothing is written.
         */
        public static void enter(LocationProfile profile) {
            if (profile == null) {
                LOG.e("NULL argument not allowed");
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Profile.enter(NULL)"));
            } else {
                try {
                    SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
                    dao.update(profile);
                    UpdateBuilder<LocationProfile, Integer> updateBuilder = dao.updateBuilder();
                    updateBuilder
                            .updateColumnValue("userInRange", false)
                            .where()
                            .ne("_id", profile.getId());
                    updateBuilder.update();
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }

        /**
         * Adds one selection row per profile and per mode that profile has on for new packs; for
         * example, 3 profiles each with 2 such modes give 6 rows for the pack. Any exception ends
         * the loop and keeps the rows already created.
         */
        public static void onPackInstall(Pack pack) {
            try {
                SemperDao<LocationProfile> profileDao = DaoManager.getLocationProfileDao();
                SemperDao<LocationPackSelection> packSelectionDao = DaoManager.getLocationPackSelectionDao();

                QueryBuilder<LocationProfile, Integer> profileQuery = profileDao.queryBuilder();

                List<LocationProfile> allProfiles = profileQuery.query();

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

        /**
         * Returns null both when no row has this id and when the query fails.
         */
        public static LocationProfile findProfileById(int id) {
            SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
            QueryBuilder<LocationProfile, Integer> query = dao.queryBuilder();

            LocationProfile profile = null;

            try {
                query.where().eq("_id", id);
                profile = query.queryForFirst();
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return profile;
        }

        /**
         * Only enabled profiles with a positive radius become geofences; for example, a profile
         * with radius 0 is left out.
         */
        public static List<Geofence> queryForActiveGeofences() {
            List<LocationProfile> activeProfiles = Profile.queryForEnabled();
            List<Geofence> geofences = new ArrayList<>();
            for (LocationProfile profile : activeProfiles) {
                if (profile.getRadius() > 0) {
                    geofences.add(toGeofence(profile));
                }
            }
            return geofences;
        }

        public static List<LocationProfile> queryForEnabled() {
            SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
            QueryBuilder<LocationProfile, Integer> query = dao.queryBuilder();

            // Starts as an empty list, so a failed query returns no profiles rather than null.
            List<LocationProfile> list = Collections.emptyList();

            try {
                query.where().eq("isEnabled", true);
                list = query.query();
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return list;
        }

        private static Geofence toGeofence(LocationProfile profile) {
            // The request id is the profile id as text, which lets an event be matched back to its
            // row through findProfileById. The fence reports both entering and leaving and never
            // expires.
            return new Geofence.Builder()
                    .setRequestId(String.valueOf(profile.getId()))
                    .setCircularRegion(profile.getLatitude(), profile.getLongitude(), (float) profile.getRadius())
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .build();
        }

        /**
         * Creates a row for each StaticLocationProfiles value that tryFind cannot find, so
         * repeated calls add only the missing profiles. A failed lookup also returns null, which
         * leads to a create for that value.
         */
        public static void initProfiles() {
            for (StaticLocationProfiles profile : StaticLocationProfiles.values()) {
                 if (tryFind(profile) == null) {
                     LOG.i("Create " + profile);
                     LocationProfile lp = new LocationProfile(profile);
                     Profile.create(lp);
                 }
            }
        }

        public static int create(LocationProfile location) {
            SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
            return dao.create(location);
        }

        public static LocationProfile tryFind(StaticLocationProfiles ident) {
            try {
                QueryBuilder<LocationProfile, Integer> queryBuilder = DaoManager.getLocationProfileDao().queryBuilder();
                List<LocationProfile> result = queryBuilder.where()
                        .eq("staticLocationProfile", ident.getEnumId())
                        .query();

                // Duplicates are logged and the first row is used; no match or a failed query
                // yields null.
                if (result.size() == 1) {
                    return result.get(0);
                } else if (result.size() > 1) {
                    LOG.e("Found more then one profile for identifier: " + ident + " | Total count: " + result.size());
                    return result.get(0);
                } else {
                    LOG.i("No location profile found for ident: " + ident);
                    return null;
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return null;
        }

        /**
         * Enables every stored profile, then registers the geofences again once all of them are
         * enabled.
         */
        public static void onInstall_AddOn_Place(Context context) {
            for (LocationProfile profile : queryForAll()) {
                profile.enable();
            }

            LocationProfileRegister register = new LocationProfileRegister(context);
            register.registerGeofences();
        }

        public static List<LocationProfile> queryForAll() {
            SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
            return dao.queryForAll();
        }

        /**
         * Disables every profile, then runs the same geofence registration as on install.
         */
        public static void onUninstall_AddOn_Place(Context context) {
            for (LocationProfile profile : queryForAll()) {
                profile.disable();
            }

            LocationProfileRegister register = new LocationProfileRegister(context);
            register.registerGeofences();
        }

        /**
         * Loads all profiles and stops at the first enabled one, logging the outcome either way.
         */
        public static boolean isAnyProfileEnabled() {
            for (LocationProfile p : queryForAll()) {
                if (p.isEnabled()) {
                    LOG.v("isAnyProfileEnabled() == true");
                    return true;
                }
            }

            LOG.v("isAnyProfileEnabled() == false");
            return false;
        }

        /**
         * True when at least one row has userInRange set; a failed count returns false.
         */
        public static boolean isUserInAnyLocation() {
            QueryBuilder<LocationProfile, Integer> query = DaoManager.getLocationProfileDao().queryBuilder();

            try {
                query.where().eq("userInRange", true);
                if (query.countOf() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return false;
        }

        /**
         * Returns one profile marked in range, or null when none is marked or the query fails.
         */
        @Nullable
        public static LocationProfile tryGetFirstLocationInRange() {
            LocationProfile profile = null;
            try {
                QueryBuilder<LocationProfile, Integer> locationProfileQuery = DaoManager.getLocationProfileDao().queryBuilder();
                profile = locationProfileQuery.where()
                        .eq("userInRange", true)
                        .queryForFirst();
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
            return profile;
        }
    }

    /**
     * Static helpers for LocationPackSelection rows, each of which ties a location, a pack and a
     * PuzzleMode together.
     */
    public static class PackSelection {

        private final static LLog LOG = LLogImpl.getLogger(PackSelection.class);

        private PackSelection() {
        }

        /**
         * Create an new selection relation between location and pack
         * @param selection
         * @return the num of created items
         */
        public static int create(LocationPackSelection selection) {
            LOG.i("enable(" + selection);
            SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
            return dao.create(selection);
        }

        /**
         * Removes the rows that match the profile id, the pack and the mode's enum id, and returns
         * how many were removed, or -1 if anything throws.
         */
        public static int delete(LocationProfile profile, Pack pack, PuzzleMode activeOn) {
            LOG.i("disable(" + profile + " | " + pack + " | " + activeOn + ")");

            int delete = -1;

            try {
                SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
                DeleteBuilder<LocationPackSelection, Integer> deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where()
                        .eq("location", profile.getId())
                        .and()
                        .eq("pack", pack)
                        .and()
                        .eq("activeOn", activeOn.getEnumId());
                delete = deleteBuilder.delete();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }

            return delete;
        }

        public static int update(LocationPackSelection selection) {
            SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
            return dao.update(selection);
        }

        /**
         * @param profile
         * @return a {@link List} of pack ids active for this profile
         */
        public static List<Integer> getActivePacksForLocation(LocationProfile profile) {
            SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
            QueryBuilder<LocationPackSelection, Integer> query = dao.queryBuilder();

            List<Integer> activePackIds = new ArrayList<>();

            try {
                // No mode filter is applied, so a pack selected for two modes appears twice in the
                // list. Only the pack column is selected and read raw, so each row holds the pack
                // id as a string in row[0].
                query.where().eq("location", profile.getId());
                query.selectColumns("pack");

                GenericRawResults<String[]> result = null;

                try {
                    result = query.queryRaw();

                    for (String[] row : result) {
                        activePackIds.add(Integer.parseInt(row[0]));
                    }
                } finally {
                    if (result != null) {
                        result.close();
                    }
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return activePackIds;
        }

        /**
         * @param profile with location id
         * @return random pack id or -1 if none is active...
         */
        public static int getRandomActivePack(LocationProfile profile) throws SQLException {
            SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
            QueryBuilder<LocationPackSelection, Integer> query = dao.queryBuilder();

            query.where().eq("location", profile.getId());
            // SQL RANDOM() ordering with queryForFirst picks one selection row at random, so a
            // pack chosen for two modes has two rows and twice the chance of a pack chosen for
            // one. When there are no rows the method returns -1.
            query.orderByRaw("RANDOM()");

            LocationPackSelection selection = query.queryForFirst();

            return  (selection != null ? selection.getPackId() : -1);
        }

        public static List<LocationPackSelection> getAllActive(PuzzleMode activeOn, PackType packTypeFilter) {
            SemperDao<LocationPackSelection> selectionDao = DaoManager.getLocationPackSelectionDao();
            SemperDao<LocationProfile> profileDao = DaoManager.getLocationProfileDao();

            List<LocationPackSelection> items;

            try {
                QueryBuilder<LocationPackSelection, Integer> locationSelectionQuery = selectionDao.queryBuilder();
                QueryBuilder<LocationProfile, Integer> locationProfileQuery = profileDao.queryBuilder();

                // With a type filter, only selections whose pack has that packType are kept,
                // through an inner join with the pack query.
                if (packTypeFilter != null) {
                    SemperDao<Pack> packDao = DaoManager.getPackDao();
                    QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
                    packQuery.where().eq("packType", packTypeFilter.getEnumId());

                    locationSelectionQuery.join(packQuery);
                }

                // Joining with this profile query keeps only selections of profiles the user is in
                // now, for the given mode; for example, with the user at one profile, mode
                // LOCK_SCREEN and no filter, the result is that profile's LOCK_SCREEN rows.
                locationProfileQuery.where().eq("userInRange", true);
                locationSelectionQuery.where().eq("activeOn", activeOn.getEnumId());

                items = locationSelectionQuery.join(locationProfileQuery).query();
            } catch (SQLException e) {
                // A failed query yields an empty list.
                items = new ArrayList<>();
                ExceptionHandler.logAndSendException(e);
            }

            return items;
        }


        public static boolean isPackActive(LocationProfile profile, Pack pack, PuzzleMode targetSetting) {
            SemperDao<LocationPackSelection> dao = DaoManager.getLocationPackSelectionDao();
            QueryBuilder<LocationPackSelection, Integer> builder = dao.queryBuilder();
            boolean result = true;

            try {
                builder.where()
                        .eq("location", profile.getId())
                        .and()
                        .eq("pack", pack)
                        .and()
                        .eq("activeOn", targetSetting.getEnumId());
                // True when at least one row matches the profile, the pack and the mode.
                result = (builder.countOf()) > 0;
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return result;
        }

        /**
         * Deletes selections whose pack is not among the ids of packs with isDeleted false, which
         * covers both packs marked deleted and ids with no pack row at all. SQLException goes to
         * the caller.
         */
        public static void deleteItemsWithNoPack() throws SQLException {
            QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
            packQuery.selectColumns("_id");
            packQuery.where().eq("isDeleted", false);

            DeleteBuilder<LocationPackSelection, Integer> delete = DaoManager.getLocationPackSelectionDao().deleteBuilder();
            delete.where().notIn("pack", packQuery);
            delete.delete();
        }

        /**
         * @return true if a profile is enabled, otherwise false
         */
        public static boolean isAnyProfileEnabled() {
            SemperDao<LocationProfile> profileDao = DaoManager.getLocationProfileDao();
            QueryBuilder<LocationProfile, Integer> query = profileDao.queryBuilder();

            try {
                // Counts the rows with isEnabled set instead of loading the profiles; a failed
                // count gives false.
                query.where().eq("isEnabled", true);

                if (query.countOf() > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return false;
        }

        public static void onInstall_AddOn_Place() {
            // Enables each pack, installed or not, at home, at work and elsewhere for lock screen,
            // loading screen and practice, which makes nine calls per pack.
            for (Pack p : PackDao.getAllInstalledAndUninstalledPacks()) {
                p.enable(LocationFlag.AT_HOME, PuzzleMode.LOCK_SCREEN);
                p.enable(LocationFlag.AT_HOME, PuzzleMode.LOADING_SCREEN);
                p.enable(LocationFlag.AT_HOME, PuzzleMode.PRACTICE);

                p.enable(LocationFlag.AT_WORK, PuzzleMode.LOCK_SCREEN);
                p.enable(LocationFlag.AT_WORK, PuzzleMode.LOADING_SCREEN);
                p.enable(LocationFlag.AT_WORK, PuzzleMode.PRACTICE);

                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOCK_SCREEN);
                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOADING_SCREEN);
                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.PRACTICE);
            }
        }

        public static void onUninstall_AddOn_Place(Context context) {
            // Re-enables each pack elsewhere for all three modes; the at-home and at-work settings
            // are not touched here.
            for (Pack p : PackDao.getAllInstalledAndUninstalledPacks()) {
                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOCK_SCREEN);
                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOADING_SCREEN);
                p.enable(LocationFlag.ELSEWHERE, PuzzleMode.PRACTICE);
            }
        }
    }
}
