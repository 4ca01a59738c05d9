/*
 * Maintains PackSelection rows, each binding a pack to one ActiveOn setting with an activation
 * flag and a packType column. Writes go through setActive, which uses tryFind's lookup by pack id
 * and setting to either update the existing row or insert a new one. exists and isEnabled read
 * through the same lookup. The counting methods serve PackDao's active-pack totals, and
 * deleteItemsWithNoPack clears rows whose pack has been removed.
 */
package co.syvizo.database.dao;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PackSelection;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.CheckForNull;

public class PackSelectionDao {

    private static final LLog LOG = LLog.getLogger(PackSelectionDao.class);

    private PackSelectionDao() {
    }

    /**
     * Try to enable pack, Creates New entry in PackSelection if pack was not selected
     */
    public static void enable(Pack pack, ActiveOn activeOn) {
        LOG.i("enable(" + pack.getId() + " | " + pack.getTitle() + " | " + activeOn);
        setActive(pack, activeOn, true);
    }

    @Deprecated
    public static void disable(Pack pack, ActiveOn activeOn) {
        LOG.i("disable(" + pack.getId() + " | " + pack.getTitle() + " | " + activeOn);
        // Disabling a pair that has no row inserts a row marked inactive rather than doing
        // nothing.
        setActive(pack, activeOn, false);
    }

    /**
     * Updates active State or creates new one for given setting
     */
    private static void setActive(Pack pack, ActiveOn activeOn, boolean isActive) {
        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();
        PackSelection packSelection = PackSelectionDao.tryFind(pack, activeOn);

        // An existing row is written only when its flag differs, so repeated enables cost one
        // lookup and no update; a missing pair always gets a new row with the requested flag.
        if (packSelection != null) {
            //Pack selection already exists

            if (packSelection.isActive() != isActive) {
                //active state has changed
                packSelection.setActive(isActive);
                dao.update(packSelection);
            }
        } else {
            //Pack selection does not exist, yet

            PackSelection selection = new PackSelection(pack, activeOn, isActive);
            dao.create(selection);
        }
    }

    /**
     * Returns true if this pack setting combination exists in database
     */
    public static boolean exists(Pack pack, ActiveOn activeOn) {
        PackSelection selection = tryFind(pack, activeOn);
        return selection != null;
    }

    @CheckForNull
    private static PackSelection tryFind(Pack pack, ActiveOn activeOn) {
        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();

        PackSelection selection = null;
        try {
            selection = dao.queryBuilder().where().
                    eq("pack", pack.getId()).and().
                    eq("activeOn", activeOn.getValue()).
                    queryForFirst();
        } catch (SQLException e) {
            // A query error is logged and yields null, which callers treat the same as an absent
            // row; setActive then inserts a new one.
            ExceptionHandler.logAndSendException(e);
        }

        return selection;
    }

    public static boolean isEnabled(Pack pack, ActiveOn targetSetting) {
        PackSelection packSelection = tryFind(pack, targetSetting);

        if (packSelection != null) {
            return packSelection.isActive();
        } else {
            return false; //Not bound to that setting, so not enabled
        }
    }

    public static List<PackSelection> getAllActive(ActiveOn activeOn, PackType packTypeFilter) throws SQLException {
        SemperDaoWrapper<PackSelection, Integer> selectionDao = DaoManager.getPackSelectionDao();
        QueryBuilder<PackSelection, Integer> packSelectionQuery = selectionDao.queryBuilder();

        Where<PackSelection, Integer> where = packSelectionQuery.where();

        where.eq("activeOn", activeOn.getValue());
        where.and().eq("isActivated", true);

        // A null filter leaves out the type condition, returning active selections of every type
        // for the setting; errors propagate.
        if(packTypeFilter != null) {
            //Filter
            where.and().eq("packType", packTypeFilter.getValue());
        }

        return packSelectionQuery.query();
    }

    public static long countActive(ActiveOn targetSetting, PackType type) {

        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();
        QueryBuilder<PackSelection, Integer> builder = dao.queryBuilder();

        long count = 0;
        try {
            // Only rows with the flag set are counted; on error the failure is logged and 0 is
            // returned.
            builder.where().
                    eq("packType", type.getValue()).and().
                    eq("activeOn", targetSetting.getValue()).and().
                    eq("isActivated", true);
            count = builder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    /**
     * Counts the number of distinct packs that have a PackSelection entry, by counting only
     * the distinct values of the pack column.
     */
    public static long countAllDistinct() {
        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();
        QueryBuilder<PackSelection, Integer> builder = dao.queryBuilder();

        long count = 0;
        try {
            // Counting DISTINCT(pack) counts distinct pack ids rather than rows.
            builder.selectRaw("COUNT(DISTINCT pack)");
            // queryRawFirst returns the single aggregate row as strings; for example, rows for
            // pack 3 on two settings plus one row for pack 5 give "2".
            count = Long.parseLong(builder.queryRawFirst()[0]);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;

    }

    public static void deleteItemsWithNoPack() {

        // Removes selection rows whose pack id no longer appears in packs; PackDao.deletePack
        // leaves these rows behind.
        String statement = "DELETE FROM pack_selection WHERE pack NOT IN (SELECT _id FROM packs)";

        // Runs directly on the writable SQLite database, bypassing the DAO.
        DbSingleton.getDatabaseHelperStatic().getWritableDatabase().execSQL(statement);

    }

    public static void create(Pack p, ActiveOn activeOn, boolean isActive) {
        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();
        PackSelection packSelection = new PackSelection(p, activeOn, isActive);
        dao.create(packSelection);
    }

    public static void activateAllEntries() {
        SemperDaoWrapper<PackSelection, Integer> dao = DaoManager.getPackSelectionDao();
        List<PackSelection> selectionList = dao.queryForAll();

        // One write per selection, including rows that are already active.
        for (PackSelection packSelection : selectionList) {
            packSelection.setActive(true);
            dao.update(packSelection);
        }
    }
}
