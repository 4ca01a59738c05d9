/*
 * Static data access for LearningGoal rows through the ORMLite DAO from DaoManager. Nothing here
 * removes rows: clearing and deleting set isDeleted, and clearedBy where given, so goals stay in
 * the table. Most methods catch exceptions, report them through ExceptionHandler and return 0,
 * null or an empty list, so callers must handle those results. The next-goal lookups sort by
 * deadline ascending and take the first row, so next means earliest deadline.
 */
package co.syvizo.m.learnometer.goal.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.UpdateGoalDeadlinesBatch;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GoalDao {

    private static final LLog LOG = LLogImpl.getLogger(GoalDao.class, true);

    /**
     * Same like setDelete, but sets cleared by, and supports where statements.
     */
    public static int clearGoalBy(int id, LearningGoalClearType by) {
        // Issues a single UPDATE by id without loading the row. It returns the number of rows
        // changed, so 0 means no goal has that id or the update failed.
        try {
            UpdateBuilder<LearningGoal, Integer> updateBuilder = DaoManager.getLearningGoalDao().updateBuilder();

            // by.id is the stored clear type; getNextNotClearedGoal compares the same column
            // against LearningGoalClearType.NONE.id.
            updateBuilder.updateColumnValue("clearedBy", by.id);
            updateBuilder.updateColumnValue("isDeleted", true);
            updateBuilder.where().idEq(id);

            return updateBuilder.update();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Sets the fields on the passed instance and saves the whole row, so the caller's object
     * reflects the clear too. Unlike the id overload, there is no try block here.
     */
    public static int clearGoalBy(LearningGoal goal, LearningGoalClearType by) {
        SemperDao<LearningGoal> goalDao = DaoManager.getLearningGoalDao();
        goal.setClearedBy(by);
        goal.setIsDeleted(true);

        return goalDao.update(goal);
    }

    /**
     * Package-private; Goal_ClassDao.create calls it before linking the goal to a class. Returns
     * the rows created, or 0 on failure.
     */
    static int create(LearningGoal learningGoal) {
        LOG.v("create");

        try {
            return DaoManager.getLearningGoalDao().create(learningGoal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    @NonNull
    private static QueryBuilder<LearningGoal, Integer> createGoalQuery(boolean withoutFinished)
            throws SQLException, IllegalStateException {
        // Builds the query shared by the next-goal lookups: not deleted, optionally not finished,
        // inner-joined with the pack table, earliest deadline first.
        QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();

        Where<LearningGoal, Integer> where = goalQueryBuilder.where();
        where.eq("isDeleted", false);

        if(withoutFinished) {
            where.and().isNull("finishedOn");
        }

        goalQueryBuilder.join(DaoManager.getPackDao().queryBuilder());

        // query() runs the query once just for this log line, before the ordering is added; the
        // caller runs it again.
        LOG.d("goalQuery: " + goalQueryBuilder.query());
        goalQueryBuilder.orderBy("deadline", true);

        return goalQueryBuilder;
    }

    /**
     * Soft-deletes every goal whose packId is not among the ids of non-deleted packs. For example,
     * a goal for pack 7 is marked deleted once pack 7 is deleted or missing.
     */
    public static void deleteGoalsWithoutPack() {
        try {
            QueryBuilder<Pack, Integer> goalQueryBuilder = DaoManager.getPackDao().queryBuilder();
            // Selecting only _id lets the pack query serve as the subquery of the NOT IN below.
            goalQueryBuilder.selectColumns("_id");
            goalQueryBuilder.where().eq("isDeleted", false);

            UpdateBuilder<LearningGoal, Integer> updateBuilder = DaoManager.getLearningGoalDao().updateBuilder();

            updateBuilder.updateColumnValue("isDeleted", true);
            updateBuilder.where().notIn("packId", goalQueryBuilder);
            updateBuilder.update();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static LearningGoal getNextNotClearedGoal() {
        try {
            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            // ORMLite combines chained conditions left to right, giving (progressAtEnd set OR
            // finishedOn set) AND not deleted AND not cleared.
            Where<LearningGoal, Integer> where = goalQueryBuilder.where();
            where.isNotNull("progressAtEnd").or().isNotNull("finishedOn");
            where.and().eq("isDeleted", false);
            where.and().eq("clearedBy", LearningGoalClearType.NONE.id);

            goalQueryBuilder.orderBy("deadline", true);
            return goalQueryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Tries the class link table first, then Goal_SectionDao. The first non-null result wins;
     * otherwise the result is null.
     */
    public static LearningSpeedCalculable loadGoalForCalculation(LearningGoal learningGoal) {
        LearningSpeedCalculable goal = Goal_ClassDao.tryFindGoalById(learningGoal.getId());
        if(goal != null) {
            LOG.d("Found Class_Goal");
            return goal;
        }

        goal = Goal_SectionDao.tryFindGoalById(learningGoal.getId());
        if(goal != null) {
            LOG.d("Found Section_Goal");
            return goal;
        }

        LOG.e("Found no goal!");
        return null;
    }

    /**
     * Includes deleted and cleared goals. On failure it returns an empty list, so callers can
     * iterate without a null check.
     */
    public static List<LearningGoal> queryForAll() {

        try {
            return DaoManager.getLearningGoalDao().queryForAll();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, returning empty list");
            return new ArrayList<LearningGoal>();
        }
    }

    /**
     * Soft delete only: clearedBy is left as it was, unlike in clearGoalBy.
     */
    static int setDelete(LearningGoal goal) {
        LOG.v("setDelete");

        try {
            SemperDao<LearningGoal> dao = DaoManager.getLearningGoalDao();
            goal.setIsDeleted(true);
            return dao.update(goal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Goals whose deadline has passed but that have neither finishedOn nor progressAtEnd. Unlike
     * queryForAll, a failure here yields null, so callers must check.
     */
    public static List<LearningGoal> tryGetDeadlineReachedGoals() {
        try {
            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            Where<LearningGoal, Integer> where = goalQueryBuilder.where();

            where.eq("isDeleted", false);
            where.and().isNull("finishedOn");
            where.and().isNull("progressAtEnd");
            where.and().lt("deadline", System.currentTimeMillis());
            goalQueryBuilder.orderBy("deadline", true);
            return where.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public static LearningGoal tryGetIncompleteGoalByPack(Pack pack) {

        // A null pack is reported as an exception and returns null without querying.
        if(pack == null) {
            LOG.e("tryGetGoalByPack - NULL pack provided");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Null pack"));
            return null;
        }

        try {
            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            Where<LearningGoal, Integer> where = goalQueryBuilder.where();

            where.eq("packId", pack.getId());
            where.and().eq("isDeleted", false);
            where.and().isNull("finishedOn");
            where.and().gt("deadline", System.currentTimeMillis());

            // Only goals whose deadline is still in the future match. No ordering is set, so with
            // several matches the first row the database returns is used.
            return where.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Finds the not deleted {@link LearningGoal} with the earliest deadline.
     *
     * @return Next {@link LearningGoal}, or null
     */
    @Nullable
    public static LearningGoal tryGetNextGoal() {
        return tryGetNextGoal(false);
    }

    /**
     * Shared by both public lookups; any SQL or state error yields null, the same result as when
     * no goal exists.
     */
    private static LearningGoal tryGetNextGoal(boolean withoutFinished) {
        try {
            return createGoalQuery(withoutFinished).queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Like {@link #tryGetNextGoal()}, but skips finished goals.
     *
     * @return Next not finished {@link LearningGoal}, or null
     */
    @Nullable
    public static LearningGoal tryGetNextNotFinishedGoal() {
        return tryGetNextGoal(true);
    }

    /**
     * Package-private; returns the rows updated, or 0 on failure.
     */
    static int update(LearningGoal goal) {
        LOG.v("update");

        try {
            return DaoManager.getLearningGoalDao().update(goal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public static void updateGoalDeadlines() {
        // Delegates the deadline changes to UpdateGoalDeadlinesBatch, run through the goal DAO's
        // callBatchTasks.
        DaoManager.getLearningGoalDao().callBatchTasks(new UpdateGoalDeadlinesBatch());
    }
}
