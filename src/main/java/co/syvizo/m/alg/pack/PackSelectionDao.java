package co.syvizo.m.alg.pack;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class takes the load about filling and modifying the PackSelectionTable.
 * The table tracks all enabled and disabled packs.
 */
public final class PackSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(PackSelectionDao.class, true);
    private static SemperDao<PackSelection> packSelectionDao = DaoManager.getPackSelectionDao();

    private PackSelectionDao() { }

    /**
     * @return number of distinct packs that have at least one not deleted PackSelection
     */
    public static long countActive(){
        // Counts packs, not selections, and ignores isActivated; see countAllDistinct.
        return countAllDistinct();
    }

    /**
     * Sums over every puzzle mode, so a pack active in two modes counts twice, unlike
     * countActive().
     */
    public static long countActive(PackType packType) {
        long counter = 0;
        for (PuzzleMode puzzleMode : PuzzleMode.values()) {
            counter += countActive(puzzleMode, packType);
        }

        return counter;
    }

    public static long countActive(PuzzleMode puzzleMode) {
        long counter = 0;
        for (PackType packType : PackType.values()) {
            counter += countActive(puzzleMode, packType);
        }

        return counter;
    }

    /**
     * Counts selections that match all four conditions. It returns 0 on SQLException, which looks
     * the same as no match.
     */
    public static long countActive(PuzzleMode puzzleMode, PackType packType) {
        try {

            QueryBuilder<PackSelection, Integer> queryBuilder = packSelectionDao.queryBuilder();
            queryBuilder.where()
                    .eq("packType", packType.getEnumId())
                    .and()
                    .eq("activeOn", puzzleMode.getEnumId())
                    .and()
                    .eq("isActivated", true)
                    .and()
                    .eq("isDeleted", false);

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Active, not deleted selections for the mode; a null packTypeFilter means all pack types.
     * Returns an empty list on SQLException.
     */
    public static List<PackSelection> getAllActive(PuzzleMode puzzleMode, @Nullable PackType packTypeFilter) {
        try {
            QueryBuilder<PackSelection, Integer> queryBuilder = packSelectionDao.queryBuilder();
            Where<PackSelection, Integer> where = queryBuilder.where();
            where.eq("activeOn", puzzleMode.getEnumId())
                    .and().eq("isActivated", true)
                    .and().eq("isDeleted", false);

            if (packTypeFilter != null) {
                where.and().eq("packType", packTypeFilter.getEnumId());
            }

            return queryBuilder.query();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    /**
     * @return number of unique packs which have at least one selection that is not deleted
     */
    public static long countAllDistinct() {
        try {
            QueryBuilder<PackSelection, Integer> queryBuilder = packSelectionDao.queryBuilder();
            // Distinct on the pack column, so a pack with several selections counts once.
            queryBuilder.selectRaw("COUNT(DISTINCT pack)").where().eq("isDeleted", false);
            return Long.parseLong(queryBuilder.queryRawFirst()[0]);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Sets all pack selections to deleted whose pack is not an installed (not deleted) pack.
     *
     * @return the number of updated pack selections
     * @throws SQLException
     */
    static int deletePackSelectionsWithoutPack() throws SQLException {
        QueryBuilder<Pack, Integer> subQuery = DaoManager.getPackDao().queryBuilder();
        subQuery.selectColumns("_id");
        subQuery.where().eq("isDeleted", false);

        UpdateBuilder<PackSelection, Integer> updateBuilder = packSelectionDao.updateBuilder();
        updateBuilder.updateColumnValue("isDeleted", true);
        // Selections that already have isDeleted set are matched again; the update just keeps the
        // same value.
        updateBuilder.where().notIn("pack", subQuery);
        return updateBuilder.update();
    }

    public static void disable(Pack pack, PuzzleMode puzzleMode) {
        LOG.i("disable(" + pack.getId() + " | " + pack.getTitle() + " | " + puzzleMode);
        setActive(pack, puzzleMode, false);
    }

    public static void enable(Pack pack, PuzzleMode puzzleMode) {
        LOG.i("enable(" + pack.getId() + " | " + pack.getTitle() + " | " + puzzleMode);
        setActive(pack, puzzleMode, true);
    }

    public static boolean hasSelectionForPack(Pack pack, PuzzleMode puzzleMode) {
        return (tryFindExisting(pack, puzzleMode) != null);
    }

    /**
     * @return Returns if there is a {@link PackSelection} for the pack and Puzzlemode and the field isActivated == true
     */
    public static boolean isEnabled(Pack pack, PuzzleMode puzzleMode) {
        PackSelection selection = tryFindExisting(pack, puzzleMode);
        if (selection != null) {
            return selection.isActive();
        } else {
            return false;
        }
    }

    /**
     * @param packForInstallation The pack
     * @param puzzleMode puzzle mode to set activeOn column to
     * @param isActive Active state to set to
     */
    private static void setActive(Pack packForInstallation, PuzzleMode puzzleMode, boolean isActive) {
        PackSelection packSelection = tryFindExisting(packForInstallation, puzzleMode);

        if (packSelection != null) {
            packSelection.setActive(isActive);
            LOG.d("Pack " + packForInstallation.getPackId() + " had an existing " + puzzleMode + " PackSelections. Set to " + isActive);
        } else {
            // Reviving clears isDeleted so later tryFindExisting calls see this row again.
            packSelection = tryFindDeleted(packForInstallation, puzzleMode);

            if (packSelection != null) {
                packSelection.setActive(isActive);
                packSelection.setDeleted(false);
                LOG.d("Pack " + packForInstallation.getPackId() + " had a deleted " + puzzleMode + " PackSelections. Set to " + isActive);

            } else {
                packSelection = new PackSelection(packForInstallation, puzzleMode, isActive);
                LOG.d("Pack " + packForInstallation.getPackId() + " had no " + puzzleMode + " PackSelectsion. Set to " + isActive);
            }
        }

        // Updates when the selection already has a row, otherwise inserts.
        packSelectionDao.createOrUpdate(packSelection);
    }

    @Nullable
    private static PackSelection tryFindDeleted(Pack packForInstallation, PuzzleMode puzzleMode) {
        try {
            QueryBuilder<PackSelection, Integer> queryBuilder = packSelectionDao.queryBuilder();

            Where<PackSelection, Integer> where = queryBuilder.where();
            // If several rows match, queryForFirst returns any one of them.
            PackSelection packSelection = where.eq("pack", packForInstallation.getId())
                    .and().eq("activeOn", puzzleMode.getEnumId())
                    .and().eq("isDeleted", true).queryForFirst();

            return packSelection;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * This method tries to find the exact used {@link PackSelection} entry for a {@link Pack} and {@link PuzzleMode}
     * @param packForInstallation The pack
     * @param puzzleMode The puzzle mode dependency for the given parameter
     * @return {@link PackSelection} corresponding to arguments or null, if not found or exception occurred
     */
    @Nullable
    private static PackSelection tryFindExisting(Pack packForInstallation, PuzzleMode puzzleMode) {
        try {
            QueryBuilder<PackSelection, Integer> queryBuilder = packSelectionDao.queryBuilder();

            Where<PackSelection, Integer> where = queryBuilder.where();
            PackSelection packSelection = where.eq("pack", packForInstallation.getId())
                    .and().eq("activeOn", puzzleMode.getEnumId())
                    .and().eq("isDeleted", false).queryForFirst();

            return packSelection;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

}
