/*
 * Static queries over the goal_class link table, joined to the goal table through ORMLite.
 * Creating a class goal writes the goal first and then the link row. Deleting one soft-deletes the
 * goal but removes its link rows outright. The query methods catch exceptions, report them and
 * return null or an empty list, and all methods share one DAO fetched when the class loads.
 */
package co.syvizo.m.learnometer.goal.database;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Goal_ClassDao {

    private static final LLog LOG = LLogImpl.getLogger(Goal_ClassDao.class);
    /**
     * Fetched once during class initialization, so DaoManager must be ready before this class is
     * first used.
     */
    private static SemperDao<Goal_Class> dao = DaoManager.getGoalClassDao();

    public static void create(LearningGoal goal, SemperClass sc) {
        // The goal is created first so that it has an id for the link row written next.
        GoalDao.create(goal);
        createRelation(goal, sc);
    }

    private static void createRelation(@NonNull LearningGoal goal, @NonNull SemperClass sc) {
        LOG.v("createRelation goal: " + goal + ", semperClass: " + sc);

        Goal_Class goalClass = new Goal_Class(goal, sc);
        dao.create(goalClass);
    }

    @NonNull
    private static QueryBuilder<Goal_Class, Integer> createRelationQuery(int packId, int semperClassId)
            throws SQLException {

        // Matches link rows for the given class whose goal belongs to the given pack and is not
        // deleted.
        QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
        goalQueryBuilder.where().eq("packId", packId).and().eq("isDeleted", false);

        QueryBuilder<Goal_Class, Integer> goalClassQueryBuilder = dao.queryBuilder();
        goalClassQueryBuilder.where().eq(Goal_Class.CLASS, semperClassId);

        goalClassQueryBuilder.join(goalQueryBuilder);
        // Each of these two log lines runs the full query again just to log it.
        LOG.d("QUERY: " + goalClassQueryBuilder.query().size());
        LOG.d("QUERY Content: " + goalClassQueryBuilder.query());
        return goalClassQueryBuilder;
    }

    public static void delete(LearningGoal goal) {
        LOG.d("Delete: " + goal);
        // Soft-deletes the goal row first. If the link delete below fails, it is reported, but the
        // goal stays marked deleted.
        GoalDao.setDelete(goal);

        try {
            DeleteBuilder<Goal_Class, Integer> deleteBuilder = dao.deleteBuilder();
            // Removes every link row pointing at this goal, not just the one for a single class.
            deleteBuilder.where().eq(Goal_Class.GOAL, goal.getId());

            int deleted = deleteBuilder.delete();
            LOG.d("Deleted rows: " + deleted);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * Goals linked to the class that are not deleted and whose deadline is still ahead. distinct
     * keeps a goal linked more than once from appearing twice.
     */
    public static List<LearningGoal> getActiveGoalsFor(SemperClass sc) {

        try {
            QueryBuilder<Goal_Class, Integer> goalQueryBuilder = dao.queryBuilder();
            goalQueryBuilder.where().eq(Goal_Class.CLASS, sc.getId());

            QueryBuilder<LearningGoal, Integer> goalBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalBuilder.where().eq("isDeleted", false)
                    .and().gt("deadline", System.currentTimeMillis());
            goalBuilder.distinct();

            goalBuilder.join(goalQueryBuilder);
            return goalBuilder.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return empty list");
            return new ArrayList<LearningGoal>();
        }
    }

    /**
     * Like getActiveGoalsFor, but ignores deadlines. With onlyNotDeleted false, deleted goals are
     * included as well.
     */
    public static List<LearningGoal> getAllGoalsFor(SemperClass sc, boolean onlyNotDeleted) {

        try {
            QueryBuilder<Goal_Class, Integer> goalQueryBuilder = dao.queryBuilder();
            goalQueryBuilder.where().eq(Goal_Class.CLASS, sc.getId());


            QueryBuilder<LearningGoal, Integer> goalBuilder = DaoManager.getLearningGoalDao().queryBuilder();

            if(onlyNotDeleted) {
                goalBuilder.where().eq("isDeleted", false);
            }

            goalBuilder.distinct();
            goalBuilder.join(goalQueryBuilder);

            return goalBuilder.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return empty list");
            return new ArrayList<LearningGoal>();
        }
    }

    /**
     * Deletes the goal of the first link matching pack and class, so at most one goal is removed
     * per call. Nothing happens if no link matches.
     */
    public static void removeRelationFor(int packId, int semperClassId) {
        LearningGoal goal = tryFindByRelation(packId, semperClassId);
        LOG.d("Found goal: " + goal);
        if(goal != null) {
            delete(goal);
        }
    }

    private static LearningGoal tryFindByRelation(int packId, int semperClassId) {
        try {
            QueryBuilder<Goal_Class, Integer> goalClassQueryBuilder = createRelationQuery(packId, semperClassId);
            // The first matching link row decides the result; null means no link for this pack and
            // class.
            Goal_Class goalClass = goalClassQueryBuilder.queryForFirst();
            if(goalClass == null) {
                return null;
            }

            return goalClass.getGoal();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Returns the link row rather than the goal, since Goal_Class is the LearningSpeedCalculable.
     * Null when the goal is deleted, unlinked, or the query fails.
     */
    public static LearningSpeedCalculable tryFindGoalById(int goalId) {
        try {
            QueryBuilder<Goal_Class, Integer> goalQueryBuilder = dao.queryBuilder();
            goalQueryBuilder.where().eq(Goal_Class.GOAL, goalId);


            QueryBuilder<LearningGoal, Integer> goalBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalBuilder.where().eq("isDeleted", false)
                    .and().eq("_id", goalId);
            goalBuilder.distinct();

            goalQueryBuilder.join(goalBuilder);
            return goalQueryBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return null");
            return null;
        }
    }

    /**
     * Find the not deleted {@link LearningGoal} with the earliest deadline for a
     * {@link co.syvizo.m.classroom.database.SemperClass} & {@link Pack}.
     * If there is no goal for this combination, return null
     */
    public static LearningGoal tryGetNextGoal(int packId, int semperClassId) {
        try {
            QueryBuilder<Goal_Class, Integer> goalQueryBuilder = dao.queryBuilder();
            // The class filter sits on the link query and the pack filter on the goal query. The
            // join applies both, and the deadline ordering makes queryForFirst return the earliest
            // goal.
            goalQueryBuilder.where().eq(Goal_Class.CLASS, semperClassId);


            QueryBuilder<LearningGoal, Integer> goalBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalBuilder.where().eq("isDeleted", false)
                    .and().eq("packId", packId);
            goalBuilder.orderBy("deadline", true);

            goalBuilder.join(goalQueryBuilder);
            return goalBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * @see #tryGetNextGoal(int, int)
     */
    public static LearningGoal tryGetNextGoal(Pack pack, int semperClassId) {
        // pack must be non-null, because getId is called on it without a check.
        return tryGetNextGoal(pack.getId(), semperClassId);
    }
}
