/*
 * Manages PackSelection rows, each linking a pack to a puzzle mode with an active flag and an
 * isDeleted flag used for soft deletion. Enabling and disabling go through setActive, which reuses
 * a live row, revives a soft-deleted one or creates a new row, so repeated calls for the same pack
 * and mode reuse a row instead of adding one. Lookups and counts ignore soft-deleted rows. The
 * find and count helpers report database errors and return null or zero, while getAllActive and
 * deletePackSelectionsWithoutPack throw SQLException to the caller.
 */
package co.syvizo.alg;

import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PackType;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public final class PackSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(PackSelectionDao.class);

    private static SemperDao<PackSelection> packSelectionDao = DaoManager.getPackSelectionDao();

    private PackSelectionDao() {
    }

    public static void enable(Pack pack, PuzzleMode activeOn) {
        LOG.i("enable(" + pack.getId() + " | " + pack.getTitle() + " | " + activeOn);
        setActive(pack, activeOn, true);
    }

    /**
     * @return True if entry was actually enabled
     */
    public static boolean enableOrIgnore(Pack pack, PuzzleMode activeOn) {
        boolean wasEnabled = true;

        LOG.i("enable(" + pack.getId() + " | " + pack.getTitle() + " | " + activeOn);

        // Any live row counts as existing, whether active or not, so an inactive row stays
        // inactive and false is returned; only a missing live row leads to setActive.
        final PackSelection existing = tryFindExisting(pack, activeOn);

        if (existing == null) {
            setActive(pack, activeOn, true);
        } else {
            wasEnabled = false;
        }

        return wasEnabled;
    }

    /**
     * Tries three cases in order: a live row for the pack and mode, then a soft-deleted one, then
     * a new row. Checking the live row first keeps a deleted duplicate from being revived beside a
     * live one.
     */
    private static void setActive(Pack pack, PuzzleMode activeOn, boolean isActive) {
        PackSelection packSelection = tryFindExisting(pack, activeOn);
        if (packSelection != null) {

            // Writes only when the flag actually changes, which skips an update that would change
            // nothing.
            if (packSelection.isActive() != isActive) {
                packSelection.setActive(isActive);
                packSelectionDao.update(packSelection);
            }

            LOG.d("Pack " + pack.getPackId() + " had an existing " + activeOn + " PackSelections. Set to " + isActive);
        } else {

            PackSelection packSelectionDeleted = tryFindDeleted(pack, activeOn);

            if (packSelectionDeleted != null) {

                packSelectionDeleted.setActive(isActive);
                // Clearing the deleted flag revives the row, so tryFindExisting finds it on the
                // next call.
                packSelectionDeleted.setDeleted(false);
                packSelectionDao.update(packSelectionDeleted);

                LOG.d("Pack " + pack.getPackId() + " had a deleted " + activeOn + " PackSelections. Set to " + isActive);

            } else {
                PackSelection selection = new PackSelection(pack, activeOn, isActive);
                packSelectionDao.create(selection);

                LOG.d("Pack " + pack.getPackId() + " had no " + activeOn + " PackSelectsion. Set to " + isActive);
            }
        }
    }

    @Nullable
    private static PackSelection tryFindExisting(Pack pack, PuzzleMode activeOn) {
        PackSelection packSelection = null;

        try {
            // Matches on pack id and mode but not on the active flag, so inactive live rows are
            // returned too; queryForFirst picks one row if several match.
            packSelection = packSelectionDao.queryBuilder()
                    .where().eq("pack", pack.getId()).and()
                    .eq("activeOn", activeOn.getValue()).and()
                    .eq("isDeleted", false)
                        .queryForFirst();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packSelection;
    }

    @Nullable
    private static PackSelection tryFindDeleted(Pack pack, PuzzleMode activeOn) {

        PackSelection packSelection = null;

        try {
            packSelection = packSelectionDao.queryBuilder()
                    .where().eq("pack", pack.getId()).and()
                    .eq("activeOn", activeOn.getValue()).and()
                    .eq("isDeleted", true)
                    .queryForFirst();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return packSelection;
    }

    @Deprecated
    public static void disable(Pack pack, PuzzleMode activeOn) {
        LOG.i("disable(" + pack.getId() + " | " + pack.getTitle() + " | " + activeOn);
        setActive(pack, activeOn, false);
    }

    public static boolean isEnabled(Pack pack, PuzzleMode targetSetting) {

        // A pack with no live row for this mode counts as not enabled.
        PackSelection packSelection = tryFindExisting(pack, targetSetting);
        if (packSelection != null) {
            return packSelection.isActive();
        } else {
            return false;
        }
    }

    /**
     * Unlike the count methods, this lets SQLException reach the caller; a null packTypeFilter
     * leaves the pack type unrestricted.
     */
    public static List<PackSelection> getAllActive(PuzzleMode activeOn, PackType packTypeFilter) throws SQLException {

        QueryBuilder<PackSelection, Integer> packSelectionQuery = packSelectionDao.queryBuilder();

        Where<PackSelection, Integer> where = packSelectionQuery.where();
        where.eq("activeOn", activeOn.getValue());
        where.and().eq("isActivated", true);
        where.and().eq("isDeleted", false);

        if (packTypeFilter != null) {
            where.and().eq("packType", packTypeFilter.getValue());
        }

        return packSelectionQuery.query();
    }

    /**
     * Adds up the per-mode counts over every PuzzleMode, so a pack that is active on two modes is
     * counted twice.
     */
    public static long countActive(PackType packType) {

         long sum = 0;

        for (PuzzleMode mode : PuzzleMode.values()) {
            sum += countActive(mode, packType);
        }
        return sum;
    }

    public static long countActive(PuzzleMode targetSetting, PackType type) {
        QueryBuilder<PackSelection, Integer> builder = packSelectionDao.queryBuilder();

        long count = 0;

        try {
            builder.where()
                    .eq("packType", type.getValue()).and()
                    .eq("activeOn", targetSetting.getValue()).and()
                    .eq("isActivated", true).and()
                    .eq("isDeleted", false);

            count = builder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    /**
     * Counts distinct packs that have any non-deleted selection, whatever the mode or active flag,
     * unlike the other countActive overloads.
     */
    public static long countActive() {
        return countAllDistinct();
    }

    /**
     * @return Count of distinct packs that have a not deleted selection
     */
    public static long countAllDistinct() {
        QueryBuilder<PackSelection, Integer> builder = packSelectionDao.queryBuilder();
        long count = 0;

        try {
            count = builder.selectColumns("pack").distinct().where().eq("isDeleted", false).countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    /**
     * Adds up the counts for every PackType in this mode.
     */
    public static long countActive(PuzzleMode activeOn) {

        long sum = 0;
        for (PackType type : PackType.values()) {
            sum += countActive(activeOn, type);
        }

        return sum;
    }

    /**
     * @return Amount of deleted PackSelections
     */
    public static int deletePackSelectionsWithoutPack() throws SQLException {
        int affectedRows = -1;

        // Selects the _id of every pack that is not soft-deleted, for use as a subquery below.
        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        packQuery.selectColumns("_id");
        packQuery.where().eq("isDeleted", false);


        // Marks, rather than removes, every selection whose pack is not in that subquery,
        // including selections already marked deleted; the returned count is the number of rows
        // updated.
        UpdateBuilder<PackSelection, Integer> update = packSelectionDao.updateBuilder();
        update.updateColumnValue("isDeleted", true);
        update.where().notIn("pack", packQuery);

        affectedRows = update.update();
        return affectedRows;
    }
}
