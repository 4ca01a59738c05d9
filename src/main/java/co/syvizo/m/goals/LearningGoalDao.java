/*
 * Static query and update helpers for learning goals over ORMLite, reached through DaoManager.
 * Deletion is soft: goals are marked with the deleted flag rather than removed, and every lookup
 * except queryForAll filters on that flag. The next-goal queries join goals to packs and, where
 * add-ons matter, packs to pack selections, keeping only selections active on an installed lock or
 * loading screen add-on, then take the earliest deadline. Errors are either thrown as SQLException
 * or logged and reported, which yields null.
 */
package co.syvizo.m.goals;

import co.syvizo.m.learnometer.goal.database.LearningGoal;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.core.Section;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class LearningGoalDao {

    private static final LLog LOG = LLogImpl.getLogger(LearningGoalDao.class);

    public static int create(LearningGoal goal) {
        LOG.v("create");
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        return goalDao.create(goal);
    }

    public static int update(LearningGoal goal) {
        LOG.v("update");
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        return goalDao.update(goal);
    }

    /**
     * Sets the flag on the caller's object before updating, so the in-memory goal is marked even
     * before the row is written.
     */
    public static int setDelete(LearningGoal goal) {
        LOG.v("setDelete");
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        goal.setIsDeleted(true);
        return goalDao.update(goal);
    }

    public static LearningGoal getGoalByPack(Pack pack) throws SQLException{
        return getGoalByPackId(pack.getId());
    }

    /**
     * Returns the first non-deleted goal of the pack, or null when there is none; when several
     * such goals exist, no ordering decides which one comes back.
     */
    public static LearningGoal getGoalByPackId(int pack) throws SQLException{
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        return goalDao
                .queryBuilder()
                .where()
                .eq(LearningGoal.PACK_ID, pack)
                .and()
                .eq(LearningGoal.IS_DELETED, false)
                .queryForFirst();
    }

    /**
     * Returns goals whose pack has the given parent section and at least one non-deleted selection
     * active on an installed add-on mode. With neither add-on installed, it returns without
     * querying.
     */
    public static List<LearningGoal> getActiveGoalBySection(Section section) throws SQLException {
        long start = System.currentTimeMillis();
        QueryBuilder<LearningGoal, Integer> goalQuery = DaoManager.getLearningGoalDao().queryBuilder();
        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<PackSelection, Integer> selectionQuery = DaoManager.getPackSelectionDao().queryBuilder();

        boolean lockscreenInstalled = AddOnIdentifier.LOCK.isInstalled();
        boolean loadingscreenInstalled = AddOnIdentifier.LOAD.isInstalled();

        // PackSelection with activeOn = installed add-on & !isDeleted
        Where<PackSelection, Integer> selectionWhere = selectionQuery.where();
        if(lockscreenInstalled && loadingscreenInstalled) {
            selectionWhere.eq("activeOn", PuzzleMode.LOCK_SCREEN.getEnumId())
                    .or()
                    .eq("activeOn", PuzzleMode.LOADING_SCREEN.getEnumId())
                    .and()
                    .eq("isDeleted", false);
        } else if(lockscreenInstalled) {
            selectionWhere.eq("activeOn", PuzzleMode.LOCK_SCREEN.getEnumId())
                    .and()
                    .eq("isDeleted", false);
        } else if(loadingscreenInstalled) {
            selectionWhere.eq("activeOn", PuzzleMode.LOADING_SCREEN.getEnumId())
                    .and()
                    .eq("isDeleted", false);
        } else {
            // Collections.emptyList is immutable, so callers must not add to the result in this
            // case.
            return Collections.emptyList();
        }

        // Pack with corresponding selection.pack == packs.packid & pack.parentsection == section id
        packQuery.where()
                .eq("parentSection", section.getId());

        // Goal with isDeleted = false & deadline > currentTime
        goalQuery.where()
                .eq(LearningGoal.IS_DELETED, false)
                .and()
                .gt(LearningGoal.DEADLINE, System.currentTimeMillis());

        // Each join links one table to the next through their foreign fields, so a goal is kept
        // only if its pack matches and that pack has a matching selection.
        packQuery.join(selectionQuery);
        goalQuery.join(packQuery);
        // A pack with several matching selections would repeat its goal once per selection in the
        // join; distinct collapses those rows.
        goalQuery.distinct();

        return goalQuery.query();
    }

    /**
     * True only when tryGetNextGoal finds a goal; because that method swallows SQL errors, a
     * failed query also reads as false.
     */
    public static boolean hasNextGoal() {
        boolean hasGoal = false;
        LearningGoal goal = tryGetNextGoal();
        if(goal != null) {
            LOG.i("hasNextGoal() == true | " + goal);
            hasGoal = true;
        }
        return hasGoal;
    }

    @Nullable
    public static LearningGoal tryGetNextGoal() {
        LearningGoal goal = null;
        try {
            boolean lockscreenInstalled = AddOnIdentifier.LOCK.isInstalled();
            boolean loadingscreenInstalled = AddOnIdentifier.LOAD.isInstalled();

            // PackSelection with activeOn = installed add-on
            QueryBuilder<PackSelection, Integer> selectionQuery = DaoManager.getPackSelectionDao().queryBuilder();
            Where<PackSelection, Integer> selectionWhere = selectionQuery.where();
            if(lockscreenInstalled && loadingscreenInstalled) {
                selectionWhere.eq("activeOn", PuzzleMode.LOCK_SCREEN.getEnumId())
                        .or()
                        .eq("activeOn", PuzzleMode.LOADING_SCREEN.getEnumId())
                        .and()
                        .eq("isDeleted", false);
            } else if(lockscreenInstalled) {
                selectionWhere.eq("activeOn", PuzzleMode.LOCK_SCREEN.getEnumId())
                        .and()
                        .eq("isDeleted", false);
            } else if(loadingscreenInstalled) {
                selectionWhere.eq("activeOn", PuzzleMode.LOADING_SCREEN.getEnumId())
                        .and()
                        .eq("isDeleted", false);
            } else {
                return null;
            }

            // Goal with isDeleted = false & no finished date
            QueryBuilder<LearningGoal, Integer> goalQuery = DaoManager.getLearningGoalDao().queryBuilder();
            goalQuery.where()
                    .eq(LearningGoal.IS_DELETED, false)
                    .and()
                    .isNull(LearningGoal.FINISHED_ON);

            // Pack with corresponding selection.pack == packs.packid
            QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();

            packQuery.join(selectionQuery);
            goalQuery.join(packQuery);
            // Ascending order puts the nearest deadline first, and queryForFirst returns that
            // goal.
            goalQuery.orderBy(LearningGoal.DEADLINE, true);
            goal = goalQuery.queryForFirst();
        } catch(SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return goal;
    }

    @Nullable
    public static LearningGoal tryGetNextGoalForSection(Section section) throws SQLException {
        if(section.isMathSection()) {
            return null;
        }

        long start = System.currentTimeMillis();
        QueryBuilder<LearningGoal, Integer> goalQuery = DaoManager.getLearningGoalDao().queryBuilder();
        goalQuery.where()
                .eq(LearningGoal.IS_DELETED, false);

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        packQuery.where()
                .eq("parentSection", section.getId());

        goalQuery.join(packQuery);
        goalQuery.orderBy(LearningGoal.DEADLINE, true);

        return goalQuery.queryForFirst();
    }

    /**
     * Applies no filter of its own, so soft-deleted goals are returned too.
     */
    public static List<LearningGoal> queryForAll() {
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        return goalDao.queryForAll();
    }

    /**
     * Marks deleted every goal whose pack id is not among the _id values of non-deleted packs,
     * which covers goals of soft-deleted packs as well as missing ones. Failures are logged and
     * reported, not thrown.
     */
    public static void deleteGoalsWithoutPack() {
        try {
            QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
            packQuery.selectColumns("_id");
            packQuery.where()
                    .eq("isDeleted", false);

            UpdateBuilder<LearningGoal, Integer> update = DaoManager.getLearningGoalDao().updateBuilder();
            update.updateColumnValue(LearningGoal.IS_DELETED, true);
            update.where().notIn(LearningGoal.PACK_ID, packQuery);
            update.update();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Marks every goal row deleted, with no condition; the rows stay in the table.
     */
    public static void deleteAllGoals() {
        try
        {
            UpdateBuilder<LearningGoal, Integer> update = DaoManager.getLearningGoalDao().updateBuilder();
            update.updateColumnValue(LearningGoal.IS_DELETED, true);
            update.update();

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Nullable
    public static LearningGoal tryGetNextGoalForPack(Pack pack) {
        LearningGoal goal = null;
        try {
            QueryBuilder<LearningGoal, Integer> goalQuery = DaoManager.getLearningGoalDao().queryBuilder();
            goalQuery.where()
                    .eq(LearningGoal.IS_DELETED, false)
                    .and()
                    .eq(LearningGoal.PACK_ID, pack.getId());
            goalQuery.orderBy(LearningGoal.DEADLINE, true);

            goal = goalQuery.queryForFirst();
        } catch(Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
        return goal;
    }
}
