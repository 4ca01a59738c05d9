/*
 * Reads and writes learning goals through the goal DAO, using soft deletion: setDelete flags
 * isDeleted and updates the row, and most queries filter that flag out. getActiveGoalBySection and
 * tryGetNextGoal build three query builders. They filter pack selections by which add-ons report
 * installed and join goals to packs to pack selections, then return either all matches or the
 * first by ascending deadline. With neither add-on installed they return an empty list or null
 * without querying. tryGetNextGoal reports and swallows SQLException, while the other query
 * methods that declare it pass it to the caller.
 */
package co.syvizo.m.learnometer.data;

import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class LearningGoalDao {

    private static final LLog LOG = LLogImpl.getLogger(LearningGoalDao.class);

    public static int create(LearningGoal learningGoal) {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        int result = dao.create(learningGoal);
        return result;
    }

    public static int update(LearningGoal learningGoal) {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        int update = dao.update(learningGoal);
        return update;
    }

    /**
     * Soft delete: the row stays in the table and is only flagged, so the goal drops out of
     * queries that filter isDeleted but still appears in queryForAllWithDeletion. The flag is set
     * on the passed object before the update, so the caller's instance stays flagged even if the
     * update does not write.
     */
    public static int setDelete(LearningGoal learningGoal) {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        learningGoal.setIsDeleted(true);
        int result = dao.update(learningGoal);
        return result;
    }

    public static LearningGoal getGoalByPack(Pack pack) throws SQLException {
        return getGoalByPackId(pack.getId());
    }

    /**
     * Returns the first non-deleted goal of the pack, or null when there is none, since
     * queryForFirst yields null on no match. If several live goals share a pack, which one comes
     * first is not ordered here.
     */
    public static LearningGoal getGoalByPackId(int packId) throws SQLException {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        LearningGoal result;

        result = dao.queryBuilder()
                .where()
                    .eq("packId", packId)
                .and()
                    .eq("isDeleted", false).queryForFirst();

        return result;
    }

    /**
     * Returns the non-deleted goals whose deadline is still in the future and whose pack belongs
     * to the section and has a non-deleted pack selection active in a mode served by an installed
     * add-on. It returns an empty list without querying when no add-on is installed.
     */
    public static List<LearningGoal> getActiveGoalBySection(Section section) throws SQLException {
        long startTime = System.currentTimeMillis();

        QueryBuilder<LearningGoal, Integer> qbLearningGoal = DbAccess.getLearningGoalDao().queryBuilder();
        QueryBuilder<Pack, Integer> qbPack = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<PackSelection, Integer> qbPackSelection = DaoManager.getPackSelectionDao().queryBuilder();

        // The accepted screen modes depend on these two flags: with both installed, lock screen or
        // loading screen selections match; with one installed, only its own mode matches.
        boolean hasAohInstalled = AddOnIdentifier.LOCKSCREEN_EXT.isInstalled();
        boolean hasAppInstalled = AddOnIdentifier.APP.isInstalled();

        Where<PackSelection, Integer> whereStatementPS = qbPackSelection.where();

        if (hasAohInstalled && hasAppInstalled) {
            whereStatementPS
                    .eq("activeOn", PuzzleMode.LOCK_SCREEN.getValue())
                    .or()
                    .eq("activeOn", PuzzleMode.LOADING_SCREEN.getValue())
                    .and()
                    .eq("isDeleted", false);
        } else if (hasAohInstalled) {
            whereStatementPS.eq("activeOn", PuzzleMode.LOCK_SCREEN.getValue())
                    .and().eq("isDeleted", false);
        } else if (hasAppInstalled) {
            whereStatementPS
                    .eq("activeOn", PuzzleMode.LOADING_SCREEN.getValue())
                    .and().eq("isDeleted", false);
        } else {
            return Collections.emptyList();
        }

        qbPack.where()
                .eq("parentSection", section.getId());

        // The deadline is compared with the current time in milliseconds, so a goal whose deadline
        // is exactly now is already excluded.
        qbLearningGoal.where()
                .eq("isDeleted", false)
                .and()
                .gt("deadline", System.currentTimeMillis());

        // The joins chain goal to pack to pack selection, so a goal is returned only when its pack
        // has at least one matching selection. A pack with several matching selections would
        // repeat the goal, which distinct() collapses.
        qbPack.join(qbPackSelection);
        qbLearningGoal.join(qbPack);

        qbLearningGoal.distinct();

        // The timing stops before query() runs, so the logged duration covers building the query,
        // not executing it.
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        LOG.d("Calculating getActiveGoalBySection() took " + duration + "ms." + " Section ID = " + section.getId());

        List<LearningGoal> result = qbLearningGoal.query();
        return result;
    }

    /**
     * Inherits tryGetNextGoal's behaviour, so this is also false when no add-on is installed or
     * the query fails.
     */
    public static boolean hasNextGoal() {
        return tryGetNextGoal() != null;
    }

    /**
     * returns the next goal or null, goal filter based on installed add-ons
     * @return goal with the earliest deadline or null
     */
    @Nullable
    public static LearningGoal tryGetNextGoal() {
        // Unlike getActiveGoalBySection, the deadline is not filtered. Goals past their deadline
        // still count as long as finishedOn is null.
        LearningGoal result = null;

        try {
            long startTime = System.currentTimeMillis();
            boolean hasAohInstalled = AddOnIdentifier.LOCKSCREEN_EXT.isInstalled();
            boolean hasAppInstalled = AddOnIdentifier.APP.isInstalled();

            // Where-statement for query on pack selections (see below)
            QueryBuilder<PackSelection, Integer> qbPackSelection = DaoManager.getPackSelectionDao().queryBuilder();
            Where<PackSelection, Integer> whereStatementPS = qbPackSelection.where();

            if (hasAohInstalled && hasAppInstalled) {
                whereStatementPS
                        .eq("activeOn", PuzzleMode.LOCK_SCREEN.getValue())
                        .or()
                        .eq("activeOn", PuzzleMode.LOADING_SCREEN.getValue())
                        .and()
                        .eq("isDeleted", false);
            } else if (hasAohInstalled) {
                whereStatementPS.eq("activeOn", PuzzleMode.LOCK_SCREEN.getValue())
                        .and().eq("isDeleted", false);
            } else if (hasAppInstalled) {
                whereStatementPS.eq("activeOn", PuzzleMode.LOADING_SCREEN.getValue())
                        .and().eq("isDeleted", false);
            } else {
                // With no add-on installed, no mode can show a goal, so null is returned without
                // touching the database.
                return null;
            }

            QueryBuilder<LearningGoal, Integer> qbLearningGoal = DbAccess.getLearningGoalDao().queryBuilder();
            qbLearningGoal.where().eq("isDeleted", false).and().isNull("finishedOn");

            QueryBuilder<Pack, Integer> qbPack = DaoManager.getPackDao().queryBuilder();
            qbPack.join(qbPackSelection);

            qbLearningGoal.join(qbPack);
            // Ascending deadline plus queryForFirst picks the earliest deadline, so an overdue
            // unfinished goal wins over any future one.
            qbLearningGoal.orderBy("deadline", true);

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            LOG.d("Calculating tryGetNextGoal() took " + duration + "ms.");
            result = qbLearningGoal.queryForFirst();
        }
        catch (SQLException e) {
            // The failure is reported and swallowed, leaving result null, so callers cannot tell a
            // failed query from having no goal.
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    @Nullable
    public static LearningGoal tryGetNextGoalForSection(Section section) throws SQLException {
        LearningGoal result = null;

        // Legacy sections never yield a next goal here, and no query is built for them.
        if (section.isLegacySection()) {
            return result;
        }

        long startTime = System.currentTimeMillis();
        QueryBuilder<LearningGoal, Integer> qbLearningGoal = DbAccess.getLearningGoalDao().queryBuilder();
        // Only deletion is filtered here; finished goals, past deadlines and pack selections are
        // not checked as they are in tryGetNextGoal. The earliest-deadline goal of the section may
        // therefore already be finished or overdue.
        qbLearningGoal.where().eq("isDeleted", false);

        QueryBuilder<Pack, Integer> qbPack = DaoManager.getPackDao().queryBuilder();
        qbPack.where().eq("parentSection", section.getId());

        qbLearningGoal.join(qbPack);
        qbLearningGoal.orderBy("deadline", true);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        LOG.d("Calculating tryGetNextGoalForSection() took " + duration + "ms. Section ID = " + section.getId());
        result = qbLearningGoal.queryForFirst();

        return result;
    }

    /**
     * Includes soft-deleted goals, because no where clause is set on the builder.
     */
    public static List<LearningGoal> queryForAllWithDeletion() throws SQLException {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        QueryBuilder<LearningGoal, Integer> qbLearningGoal = dao.queryBuilder();
        List<LearningGoal> goals = qbLearningGoal.query();

        return goals;
    }

    public static List<LearningGoal> queryForAll() {
        SemperDao<LearningGoal> dao = DbAccess.getLearningGoalDao();
        return dao.queryForAll();
    }
}
