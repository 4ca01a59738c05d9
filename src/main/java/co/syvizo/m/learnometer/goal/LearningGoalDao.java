/*
 * Static helpers that create, update, soft-delete and query LearningGoal rows through the DAO from
 * DaoManager. Most methods catch exceptions, report them through ExceptionHandler and return a
 * neutral value (0, null or an empty list), so callers see failures only as those values. Deleting
 * or clearing a goal only sets isDeleted, and every read query except queryForAll filters deleted
 * rows out. Several queries join goals to packs and packs to PackSelection rows with isDeleted
 * false, so only goals of selected packs are returned, and ordering by deadline ascending makes
 * the earliest goal come first.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.learnometer.goal.database.LearningGoal;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class LearningGoalDao {

    private static final LLog LOG = LLogImpl.getLogger(LearningGoalDao.class, true);

    public LearningGoalDao() {}

    /**
     * Returns the DAO's result count, or 0 on failure, which callers cannot tell apart from zero
     * affected rows.
     */
    public static int create(LearningGoal goal) {
        LOG.v("create");

        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            return learningGoalDao.create(goal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }

    public static int update(LearningGoal goal) {
        LOG.v("update");
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            return learningGoalDao.update(goal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }

    /**
     * The flag is set on the passed object before writing, so it stays marked deleted in memory
     * even if the update fails.
     */
    public static int setDelete(LearningGoal goal) {
        LOG.v("setDelete");
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            goal.setIsDeleted(true);
            return learningGoalDao.update(goal);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }

    /**
     * Selects goals whose deadline has passed but which have neither finishedOn nor progressAtEnd,
     * i.e. those LearningGoal.tryUpdateByProgress has not settled yet. Returns null, not an empty
     * list, on failure.
     */
    public static List<LearningGoal> tryGetDeadlineReachedGoals() {
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();
            Where<LearningGoal, Integer> where = maLearningGoalQueryBuilder.where();
            where.eq(LearningGoal.IS_DELETED, false);
            where.and().isNull(LearningGoal.FINISHED_ON);
            where.and().isNull(LearningGoal.PROGRESS_AT_END);
            where.and().lt(LearningGoal.DEADLINE, System.currentTimeMillis());
            // Ascending, so the oldest overdue goal comes first.
            maLearningGoalQueryBuilder.orderBy(LearningGoal.DEADLINE, true);
            return where.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Only open goals match: not finished and deadline strictly in the future, so a goal past its
     * deadline is excluded even if progressAtEnd is still null. No ordering is set, so with
     * several matches the database decides which is returned.
     */
    public static LearningGoal tryGetIncompleteGoalByPack(Pack pack) {
        if (pack == null) {
            LOG.e("tryGetGoalByPack - NULL pack provided");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Null pack"));
            return null;
        }

        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();

            Where<LearningGoal, Integer> where = maLearningGoalQueryBuilder.where();
            where.eq(LearningGoal.PACK_ID, pack.getId());
            where.and().eq(LearningGoal.IS_DELETED, false);
            where.and().isNull(LearningGoal.FINISHED_ON);
            where.and().gt(LearningGoal.DEADLINE, System.currentTimeMillis());
            return where.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Unlike tryGetIncompleteGoalByPack, finished and past-deadline goals also match, as long as
     * they are not deleted.
     */
    public static LearningGoal tryGetGoalByPack(Pack pack) {
        if (pack == null) {
            LOG.e("tryGetGoalByPack - NULL pack provided");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Null pack"));
            return null;
        }

        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();

            Where<LearningGoal, Integer> where = maLearningGoalQueryBuilder.where();
            where.eq(LearningGoal.PACK_ID, pack.getId());
            where.and().eq(LearningGoal.IS_DELETED, false);
            return where.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /** Active goals of the section's packs that have a non-deleted selection. */
    public static List<LearningGoal> getActiveGoalBySection(Section section) {

        try {
            QueryBuilder<PackSelection, Integer> selectionQueryBuilder = createSelectionQuery();

            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();

            QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
            // A null section throws here and ends in the empty-list fallback.
            packQueryBuilder.where().eq("parentSection", section.getId());

            maLearningGoalQueryBuilder.where().eq(LearningGoal.IS_DELETED, false).and().gt(LearningGoal.DEADLINE, System.currentTimeMillis());
            // ORMLite links joined builders through the foreign field between the two classes, so
            // only packs having a selection row with isDeleted false remain, and only goals of
            // those packs.
            packQueryBuilder.join(selectionQueryBuilder);
            maLearningGoalQueryBuilder.join(packQueryBuilder);

            // Without distinct, a pack with several matching selection rows would return the same
            // goal more than once.
            maLearningGoalQueryBuilder.distinct();
            return maLearningGoalQueryBuilder.query();

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return empty list");
            return new ArrayList<LearningGoal>();
        }
    }

    /**
     * The condition set here is carried into every query that joins this builder.
     */
    private static QueryBuilder<PackSelection, Integer> createSelectionQuery() throws SQLException, IllegalStateException {
        QueryBuilder<PackSelection, Integer> selectionQueryBuilder = DaoManager.getPackSelectionDao().queryBuilder();
        Where<PackSelection, Integer> selectionWhere = selectionQueryBuilder.where();
        selectionWhere.eq("isDeleted", false);
        return selectionQueryBuilder;
    }


    @Nullable
    public static LearningGoal tryGetNextGoal() {
        return tryGetNextGoal(false);
    }

    @Nullable
    public static LearningGoal tryGetNextNotFinishedGoal() {
        return tryGetNextGoal(true);
    }

    /**
     * Past-deadline goals are included; passing true drops finished ones. Returns null when no
     * goal matches or on failure.
     */
    private static LearningGoal tryGetNextGoal(boolean excludeFinishedGoals) {
        try {
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = createGoalQuery(excludeFinishedGoals);

            return maLearningGoalQueryBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    @NonNull
    private static QueryBuilder<LearningGoal, Integer> createGoalQuery(boolean excludeFinishedGoals) throws SQLException, IllegalStateException {
        QueryBuilder<PackSelection, Integer> selectionQueryBuilder = createSelectionQuery();
        SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
        QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();

        Where<LearningGoal, Integer> where = maLearningGoalQueryBuilder.where();
        where.eq(LearningGoal.IS_DELETED, false);
        if (excludeFinishedGoals) {
            where.and().isNull(LearningGoal.FINISHED_ON);
        }

        QueryBuilder<Pack, Integer> packQueryBuilder = DaoManager.getPackDao().queryBuilder();
        packQueryBuilder.join(selectionQueryBuilder);

        maLearningGoalQueryBuilder.join(packQueryBuilder);
        // Ascending, so queryForFirst yields the goal with the earliest deadline.
        maLearningGoalQueryBuilder.orderBy(LearningGoal.DEADLINE, true);

        return maLearningGoalQueryBuilder;
    }


    /** @return The earliest ended (finished or missed) goal that has not been cleared yet, or null. */
    public static LearningGoal getNextNotClearedGoal() {
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = learningGoalDao.queryBuilder();

            // ORMLite combines clauses in call order, giving (progressAtEnd not null OR finishedOn
            // not null) AND not deleted AND clearedBy equals NONE's id. A missed goal with
            // progressAtEnd 40 qualifies until clearGoalBy marks it deleted.
            Where<LearningGoal, Integer> where = maLearningGoalQueryBuilder.where();
            where.isNotNull(LearningGoal.PROGRESS_AT_END).or().isNotNull(LearningGoal.FINISHED_ON);
            where.and().eq(LearningGoal.IS_DELETED, false);
            where.and().eq(LearningGoal.CLEARED_BY, LearningGoalClearType.NONE.id);
            maLearningGoalQueryBuilder.orderBy(LearningGoal.DEADLINE, true);
            return maLearningGoalQueryBuilder.queryForFirst();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }


    /** Including deleted ones */
    public static List<LearningGoal> queryForAll() {
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            return learningGoalDao.queryForAll();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Reached only on failure, since the success path returns inside the try.
        LOG.e("Exception in goal query, returning empty list");
        return new ArrayList<LearningGoal>();
    }



    /**
     * Soft-deletes every goal whose packId is not among the ids of non-deleted packs, covering
     * both deleted packs and packs that no longer exist. Selecting only "_id" lets the pack query
     * serve as the NOT IN subquery.
     */
    public static void deleteGoalsWithoutPack() {
        try {
            QueryBuilder<Pack, Integer> packColumn = DaoManager.getPackDao().queryBuilder();
            packColumn.selectColumns("_id");
            packColumn.where().eq("isDeleted", false);

            UpdateBuilder<LearningGoal, Integer> update = DaoManager.getLearningGoalDao().updateBuilder();
            update.updateColumnValue(LearningGoal.IS_DELETED, true);
            update.where().notIn(LearningGoal.PACK_ID, packColumn);
            update.update();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * Goals of any state match, including finished and past-deadline ones. A null pack throws
     * inside the try and yields null.
     */
    @Nullable
    public static LearningGoal tryGetNextGoalForPack(Pack pack) {
        try {
            QueryBuilder<LearningGoal, Integer> maLearningGoalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            maLearningGoalQueryBuilder.where().eq(LearningGoal.IS_DELETED, false).and().eq(LearningGoal.PACK_ID, pack.getId());
            maLearningGoalQueryBuilder.orderBy(LearningGoal.DEADLINE, true);
            return maLearningGoalQueryBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * There is no try block, so anything the DAO throws reaches the caller; the passed object is
     * changed in memory before writing.
     */
    public static int clearGoalBy(LearningGoal goal, LearningGoalClearType clearType) {
        SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
        goal.setClearedBy(clearType);
        goal.setIsDeleted(true);
        return learningGoalDao.update(goal);
    }


    /**
     * Updates the row by id without loading it, so no in-memory LearningGoal is changed. Returns
     * the number of changed rows: 0 for an unknown id or on failure.
     */
    public static int clearGoalBy(int goalId, LearningGoalClearType clearType) {
        try {
            SemperDao<LearningGoal> learningGoalDao = DaoManager.getLearningGoalDao();
            UpdateBuilder<LearningGoal, Integer> updateBuilder = learningGoalDao.updateBuilder();

            updateBuilder.updateColumnValue(LearningGoal.CLEARED_BY, clearType.id);
            updateBuilder.updateColumnValue(LearningGoal.IS_DELETED, true);
            updateBuilder.where().idEq(goalId);
            return updateBuilder.update();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 0;
    }


    public static void updateGoalDeadlines() {
        // The deadline work is done by UpdateGoalDeadlinesBatch, run through the DAO's
        // callBatchTasks; nothing here catches its failures.
        DaoManager.getLearningGoalDao().callBatchTasks(new UpdateGoalDeadlinesBatch());
    }

}
