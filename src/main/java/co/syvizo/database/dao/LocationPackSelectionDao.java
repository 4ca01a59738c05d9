/*
 * Stores and reads the rows that link a location profile to a pack for a given ActiveOn, using
 * ORMLite query builders from DaoManager and, in one place, raw SQL on the writable database.
 * Writes go through create, update and delete. Reads answer which packs a location has, pick one
 * at random, list the selections for profiles the user is in range of, or test a single
 * combination. Failed queries are logged through ExceptionHandler and turned into fallback values
 * instead of being thrown, except in getRandomActivePack and deleteItemsWithNoPack. The add-on
 * hooks loop over every pack and call Pack.enable for fixed flag and ActiveOn combinations.
 */
package co.syvizo.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.model.LocationPackSelection;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.database.model.Pack;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.LocationFlag;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LocationPackSelectionDao {

    private static final LLog LOG = LLog.getLogger(LocationPackSelectionDao.class);

    private LocationPackSelectionDao() {}


    // Modifying DB-State
    // ----------------------------------------------------------------------------------

    public static int create(LocationPackSelection locationPackSelection) {
        LOG.i("enable(" + locationPackSelection);
        SemperDaoWrapper<LocationPackSelection, Integer> dao = DaoManager.getLocationPackSelectionDao();
        return dao.create(locationPackSelection);
    }

    /**
     * Removes every selection row that matches all three of location id, pack and ActiveOn value;
     * returns the number of deleted rows, or -1 when any exception was logged.
     */
    public static int delete(LocationProfile location, Pack pack, ActiveOn activeOn) {
        int result = -1;

        LOG.i("disable(" + location + " | " + pack + " | " + activeOn + ")");

        try {
            SemperDaoWrapper<LocationPackSelection, Integer> dao = DaoManager.getLocationPackSelectionDao();
            DeleteBuilder<LocationPackSelection, Integer> deleteBuilder = dao.deleteBuilder();
            Where<LocationPackSelection, Integer> where = deleteBuilder.where();
            where.eq("location", location.getId())
                    .and()
                    .eq("pack", pack)
                    .and()
                    .eq("activeOn", activeOn.getValue());
            result = deleteBuilder.delete();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static int update(LocationPackSelection locationPackSelection) {
        SemperDaoWrapper<LocationPackSelection, Integer> dao = DaoManager.getLocationPackSelectionDao();
        return dao.update(locationPackSelection);
    }

    // Query
    // ----------------------------------------------------------------------------------

    public static List<Integer> getActivePacksForLocation(LocationProfile location) {
        SemperDaoWrapper<LocationPackSelection, Integer> dao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> query = dao.queryBuilder();

        List<Integer> result = new ArrayList<>();

        try {
            // The profile id is compared because the location column holds the foreign id.
            query.where().eq("location", location.getId());

            // Only the pack column is selected, so each raw row has one string cell holding the
            // pack id, which is parsed to an int. Only SQLException is caught here.
            query.selectColumns("pack");
            GenericRawResults<String[]> rawResults = null;
            try {
                rawResults = query.queryRaw();
                for (String[] resultArray : rawResults) {
                    String packIdString = resultArray[0];
                    result.add(Integer.parseInt(packIdString));
                }
            } finally {
                // The raw results are closed even if iteration fails, because they hold an open
                // cursor.
                if (null != rawResults) {
                    rawResults.close();
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }


    /**
     * Sorting with SQLite RANDOM() and taking the first row yields one random selection for the
     * location; -1 means the location has no selections. SQL errors reach the caller.
     */
    public static int getRandomActivePack(LocationProfile location) throws SQLException {
        SemperDaoWrapper<LocationPackSelection, Integer> dao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> query = dao.queryBuilder();

        query.where().eq("location", location.getId());
        query.orderByRaw("RANDOM()");
        LocationPackSelection selection =  query.queryForFirst();

        if (selection != null) {
            return selection.getPackId();
        } else {
            return -1;
        }
    }


    /**
     * Returns all LocationPackSelections for the given ActiveOn whose location profile has the user in range
     */
    public static List<LocationPackSelection> getAllActive(ActiveOn where, PackType packTypeFilter) {
        SemperDaoWrapper<LocationPackSelection, Integer> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        SemperDaoWrapper<LocationProfile, Integer> locationProfileDao = DaoManager.getLocationProfileDao();

        List<LocationPackSelection> result;
        try
        {
            QueryBuilder<LocationPackSelection, Integer> locationSelectionQuery = locationPackSelectionDao.queryBuilder();
            QueryBuilder<LocationProfile, Integer> locationProfileQuery = locationProfileDao.queryBuilder();

            // With a filter, the pack join limits the result to selections whose pack has that
            // packType; with null, packs of every type are kept.
            if (null != packTypeFilter) {
                SemperDaoWrapper<Pack, Integer> packDao = DaoManager.getPackDao();
                QueryBuilder<Pack, Integer> packQuery = packDao.queryBuilder();
                packQuery.where().eq("packType", packTypeFilter.getValue());
                locationSelectionQuery.join(packQuery);
            }

            locationProfileQuery.where().eq("userInRange", true);
            locationSelectionQuery.where().eq("activeOn", where.getValue());
            // The joins combine each builder's where clause with AND, so a row must match the
            // ActiveOn value, have userInRange true on its profile and, when filtered, match the
            // pack type. A query error yields an empty list.
            result = locationSelectionQuery.join(locationProfileQuery).query();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            result = new ArrayList<>();
        }

        return result;
    }

    public static boolean isPackActive(LocationProfile locationProfile, Pack pack, ActiveOn activeOn) {
        SemperDaoWrapper<LocationPackSelection, Integer> locationPackSelectionDao = DaoManager.getLocationPackSelectionDao();
        QueryBuilder<LocationPackSelection, Integer> query = locationPackSelectionDao.queryBuilder();
        // The result starts at true and becomes false only when the count is zero, so a logged
        // SQLException leaves it true.
        boolean result = true;

        try {
            query.where().eq("location", locationProfile.getId())
                    .and().eq("pack", pack)
                    .and().eq("activeOn", activeOn.getValue());

            long count = query.countOf();
            if (count <= 0) {
                result = false;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }


    // Housekeeping
    // ----------------------------------------------------------------------------------

    /**
     * Removes selections that point to packs which no longer exist.
     */
    public static void deleteItemsWithNoPack() {
        // Deletes every selection whose pack value is not among the _id values of the packs table.
        String statement = "DELETE FROM location_profile_pack_selection WHERE pack NOT IN (SELECT _id FROM packs)";
        SQLiteDatabase writableDatabase = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();

        writableDatabase.execSQL(statement);
    }

    public static boolean isAnyProfileEnabled() {
        // The count is taken over location profiles with isEnabled true; a query error yields
        // false.
        boolean result = true;
        SemperDaoWrapper<LocationProfile, Integer> locationProfileDao = DaoManager.getLocationProfileDao();
        try {
            QueryBuilder<LocationProfile, Integer> locationQuery = locationProfileDao.queryBuilder();
            locationQuery.where().eq("isEnabled", true);
            long count = locationQuery.countOf();
            if (count <= 0) {
                result = false;
            } else {
                result = true;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            result = false;
        }

        return result;
    }

    /**
     * For every pack, all three location flags are enabled on lockscreen, pre-app and practice,
     * nine enable calls per pack.
     */
    public static void onInstall_AddOn_Place(Context context) {

        List<Pack> enabledPackts = PackDao.queryForAll();
        for (Pack currentPack : enabledPackts) {
            currentPack.enable(LocationFlag.AT_HOME ,ActiveOn.LOCKSCREEN);
            currentPack.enable(LocationFlag.AT_HOME ,ActiveOn.PRE_APP);
            currentPack.enable(LocationFlag.AT_HOME ,ActiveOn.PRACTICE);

            currentPack.enable(LocationFlag.AT_WORK ,ActiveOn.LOCKSCREEN);
            currentPack.enable(LocationFlag.AT_WORK ,ActiveOn.PRE_APP);
            currentPack.enable(LocationFlag.AT_WORK ,ActiveOn.PRACTICE);

            currentPack.enable(LocationFlag.ELSEWHERE ,ActiveOn.LOCKSCREEN);
            currentPack.enable(LocationFlag.ELSEWHERE ,ActiveOn.PRE_APP);
            currentPack.enable(LocationFlag.ELSEWHERE ,ActiveOn.PRACTICE);
        }
    }

    /**
     * Only the ELSEWHERE flag is enabled here, on the same three ActiveOn values as on install.
     */
    public static void onUninstall_AddOn_Place(Context context) {
        List<Pack> enabledPackts = PackDao.queryForAll();
        for (Pack currentPack : enabledPackts) {
            currentPack.enable(LocationFlag.ELSEWHERE, ActiveOn.LOCKSCREEN);
            currentPack.enable(LocationFlag.ELSEWHERE, ActiveOn.PRE_APP);
            currentPack.enable(LocationFlag.ELSEWHERE, ActiveOn.PRACTICE);
        }
    }

}
