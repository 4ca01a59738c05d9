/*
 * Static helpers over the location pack selection table, each reaching it through a shared DAO
 * from DaoManager. Rows are written by create and update, and removed by delete, which matches on
 * profile, pack and mode together. Reads list a profile's pack ids, pick one at random, test one
 * profile/pack/mode triple, or list the selections for a mode whose profile has the user in range,
 * optionally narrowed to one pack type. Several methods catch SQL errors, report them through
 * ExceptionHandler and return a fallback value. getRandomActivePack and deleteItemsWithNoPack
 * instead pass SQLException to the caller. The install and uninstall hooks seed selections by
 * calling Pack.enable on every pack.
 */
package co.syvizo.m.addons.impl.place.data;

import android.content.Context;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.objects.LocationFlag;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocationPackSelectionDao {
    private static final LLog LOG = LLogImpl.getLogger(LocationPackSelectionDao.class, true);

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private LocationPackSelectionDao() {}

    /**
     * Nothing is caught here; the return value is whatever SemperDao.create yields.
     */
    public static int create(LocationPackSelection selection)
    {
        LOG.i("enable(" + selection);
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        return locationPackSelectionDao.create(selection);
    }

    public static int delete(LocationProfile profile, Pack pack, PuzzleMode activeOn)
    {
        LOG.i("disable(" + profile + " | " + pack + " | " + activeOn + ")");

        // Stays -1 when the delete throws, which separates a failure from a delete that matched 0
        // rows.
        int result = -1;
        try
        {
            SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
            DeleteBuilder<LocationPackSelection, Integer> deleteBuilder = locationPackSelectionDao.deleteBuilder();
            // All three conditions must match, so only the row for this exact mode goes. If the
            // same profile and pack are also selected on other modes, those rows remain.
            deleteBuilder.where().eq(LocationPackSelection.LOCATION, profile.getId())
                    .and().eq(LocationPackSelection.PACK, pack)
                    .and().eq(LocationPackSelection.ACTIVE_ON_ID, activeOn.getEnumId());

            result = deleteBuilder.delete();
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }



        return result;
    }

    public static int update(LocationPackSelection selection)
    {
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        return locationPackSelectionDao.update(selection);
    }

    /**
     * Covers every mode, with one entry per row. For example, pack 7 selected on LOCK_SCREEN and
     * PRACTICE gives [7, 7]. On an SQL error the list is empty, or holds the ids read before the
     * error.
     */
    public static List<Integer> getActivePacksForLocation(LocationProfile profile) {
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> queryBuilder = locationPackSelectionDao.queryBuilder();
        List<Integer> activePacks = new ArrayList<Integer>();

        try {
            queryBuilder.where().eq(LocationPackSelection.LOCATION, profile.getId());

            // Only the pack column is selected, so result[0] of each raw row is the stored pack id
            // in string form.
            queryBuilder.selectColumns(LocationPackSelection.PACK);
            //noinspection TryFinallyCanBeTryWithResources
            GenericRawResults<String[]> rawResults = null;
            try {
                rawResults = queryBuilder.queryRaw();
                for (String[] result : rawResults) {
                    int packId = Integer.parseInt(result[0]);
                    activePacks.add(packId);
                }
            } finally {
                if (rawResults != null) {
                    rawResults.close();
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return activePacks;
    }

    /**
     * SQLite's RANDOM() shuffles this profile's rows across all modes, and the first row's pack id
     * is returned. A profile with no selections yields -1.
     */
    public static int getRandomActivePack(LocationProfile profile) throws SQLException {
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> queryBuilder = locationPackSelectionDao.queryBuilder();
        queryBuilder.where().eq(LocationPackSelection.LOCATION, profile.getId());
        queryBuilder.orderByRaw("RANDOM()");

        LocationPackSelection result = queryBuilder.queryForFirst();
        return (result != null) ? result.getPackId() : -1;
    }

    public static List<LocationPackSelection> getAllActive(PuzzleMode activeOn, PackType packTypeFilter)
    {
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        SemperDao<LocationProfile> profileDao = DaoManager.getLocationProfileDao();

        List<LocationPackSelection> result;
        try
        {
            QueryBuilder<LocationPackSelection, Integer> locationSelectionQuery = locationPackSelectionDao.queryBuilder();
            QueryBuilder<LocationProfile, Integer> locationProfileQuery = profileDao.queryBuilder();

            // Joining on the pack query keeps only selections whose pack has the given packType
            // id; a null filter skips this join.
            if (packTypeFilter != null) {
                SemperDao<Pack> packDao = DaoManager.getPackDao();
                QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();

                packQuery.where().eq("packType", packTypeFilter.getEnumId());

                locationSelectionQuery.join(packQuery);
            }

            // Only the profile's userInRange flag is tested here; its isEnabled flag is not.
            // Example: mode PRACTICE with no type filter returns every PRACTICE selection whose
            // profile currently has userInRange true.
            locationProfileQuery.where().eq(LocationProfile.USER_IN_RANGE, true);
            locationSelectionQuery.where().eq(LocationPackSelection.ACTIVE_ON_ID, activeOn.getEnumId());

            result = locationSelectionQuery.join(locationProfileQuery).query();

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            // An empty list on failure lets callers iterate without a null check.
            result = new ArrayList<>();
        }

        return result;
    }

    public static boolean isPackActive(LocationProfile profile, Pack pack, PuzzleMode targetSetting)
    {
        SemperDao<LocationPackSelection> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> queryBuilder = locationPackSelectionDao.queryBuilder();
        // Starts true, so an SQL error reports the pack as active; only a successful count of zero
        // gives false.
        boolean result = true;
        try {
            queryBuilder.where().eq(LocationPackSelection.LOCATION, profile.getId())
                    .and().eq(LocationPackSelection.PACK, pack)
                    .and().eq(LocationPackSelection.ACTIVE_ON_ID, targetSetting.getEnumId());
            if (queryBuilder.countOf() <= 0) {
                result = false;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    /**
     * The subquery collects the _id of every pack whose isDeleted is false. Selections whose pack
     * is not in that set are removed, which covers both packs flagged as deleted and pack ids with
     * no pack row.
     */
    public static void deleteItemsWithNoPack() throws SQLException {
        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        packQuery.selectColumns("_id");
        packQuery.where().eq("isDeleted", false);

        DeleteBuilder<LocationPackSelection, Integer> delete = DaoManager.getLocationPackSelectionDao().deleteBuilder();
        delete.where().notIn(LocationPackSelection.PACK, packQuery);
        delete.delete();
    }

    /**
     * Queries the profile table: true when at least one profile has isEnabled set. Unlike
     * isPackActive, an SQL error here gives false.
     */
    public static boolean isAnyProfileEnabled() {
        boolean isAnyProfileEnabled = true;
        SemperDao<LocationProfile> dao = DaoManager.getLocationProfileDao();
        try {
            long count = dao.queryBuilder().where().eq(LocationProfile.IS_ENABLED, true).countOf();
            if (count <= 0) isAnyProfileEnabled = false;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
        return isAnyProfileEnabled;
    }

    /**
     * Calls Pack.enable for each pairing of AT_HOME, AT_WORK and ELSEWHERE with the three modes,
     * which is nine calls per pack. It covers installed and uninstalled packs alike.
     */
    public static void onInstall_AddOn_Place()
    {
        List<Pack> allPacks = PackDao.getAllInstalledAndUninstalledPacks();

        for (Pack p : allPacks)
        {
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

    /**
     * Repeats only the three ELSEWHERE calls for every installed or uninstalled pack.
     */
    public static void onUninstall_AddOn_Place(Context context)
    {
        List<Pack> allPacks = PackDao.getAllInstalledAndUninstalledPacks();

        for (Pack p : allPacks)
        {
            p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOCK_SCREEN);
            p.enable(LocationFlag.ELSEWHERE, PuzzleMode.LOADING_SCREEN);
            p.enable(LocationFlag.ELSEWHERE, PuzzleMode.PRACTICE);
        }
    }
}
