/*
 * Static data access for goal-section links, built on one SemperDao taken from DaoManager when the
 * class loads. create saves the goal through GoalDao and then adds the link row. delete passes the
 * goal to GoalDao.setDelete and then removes its link rows. The query methods join learning_goals
 * with goal_section to find goals of a section or pack, or a link by goal id. Failures are
 * reported through ExceptionHandler and give an empty list or null instead of propagating.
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
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Goal_SectionDao {

    private static final LLog LOG = LLogImpl.getLogger(Goal_SectionDao.class);

    private static SemperDao<Goal_Section> dao = DaoManager.getGoalSectionDao();

    /**
     * The goal is saved before the link row, which refers to it through its goalId column.
     */
    public static void create(LearningGoal goal, Section section) {
        GoalDao.create(goal);
        createRelation(goal, section);
    }


    private static void createRelation(@NonNull LearningGoal goal,
                                       @NonNull Section semperClass) {
        LOG.v("createRelation goal: " + goal + ", semperClass: " + semperClass);
        Goal_Section relation = new Goal_Section(goal, semperClass);
        dao.create(relation);
    }

    public static void delete(LearningGoal goal) {
        LOG.d("Delete: " + goal);

        // This runs before the link rows are removed. An SQLException on the removal is only
        // reported, so this step stays in effect even when no link row goes.
        GoalDao.setDelete(goal);

        try {
            DeleteBuilder<Goal_Section, Integer> deleteBuilder = dao.deleteBuilder();
            // Every link row of this goal is removed, whatever section it points to.
            deleteBuilder.where().eq(Goal_Section.GOAL, goal.getId());
            int rowsAffected = deleteBuilder.delete();
            LOG.d("Deleted rows: " + rowsAffected);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * A goal is active when it is not deleted and its deadline is strictly later than now; a
     * deadline equal to the current millis is left out. distinct keeps a goal once even if several
     * link rows tie it to the section. Any exception, including a null section, yields a new empty
     * list.
     */
    public static List<LearningGoal> getActiveGoalsFor(Section section) {

        List<LearningGoal> goals = null;

        try {
            QueryBuilder<Goal_Section, Integer> relationBuilder = dao.queryBuilder();
            relationBuilder.where().eq(Goal_Section.SECTION, section.getId());

            QueryBuilder<LearningGoal, Integer> goalBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalBuilder.where().eq(LearningGoal.IS_DELETED, false).and()
                    .gt(LearningGoal.DEADLINE, System.currentTimeMillis());
            goalBuilder.distinct();

            goalBuilder.join(relationBuilder);

            goals = goalBuilder.query();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return empty list");
            return new ArrayList<LearningGoal>();
        }

        return goals;
    }

    /**
     * Only the first matching goal is deleted, so other non-deleted goals of the same pack in this
     * section remain.
     */
    public static void removeRelationFor(Pack pack, Section section) {
        LearningGoal goal = tryFindByRelation(pack, section);
        LOG.d("Found goal: " + goal);

        if (goal != null) {
            Goal_SectionDao.delete(goal);
        }
    }

    /**
     * Finds the goal of a link row for this section whose goal belongs to the pack and is not
     * deleted. Unlike getActiveGoalsFor, there is no deadline filter, so past goals match too.
     * Returns null when nothing matches or on SQLException.
     */
    private static LearningGoal tryFindByRelation(Pack pack, Section section) {

        try {
            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalQueryBuilder.where()
                    .eq(LearningGoal.PACK_ID, pack.getId()).and()
                    .eq(LearningGoal.IS_DELETED, false);

            QueryBuilder<Goal_Section, Integer> relationQueryBuilder = dao.queryBuilder();
            relationQueryBuilder.where().eq(Goal_Section.SECTION, section.getId());
            relationQueryBuilder.join(goalQueryBuilder);

            LOG.d("QUERY: " + relationQueryBuilder.query().size());
            LOG.d("QUERY Content: " + relationQueryBuilder.query());

            // queryForFirst gives null when the join has no rows.
            Goal_Section relation = relationQueryBuilder.queryForFirst();

            if (relation == null) {
                return null;
            } else {
                return relation.getGoal();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Returns the Goal_Section link row itself, which implements LearningSpeedCalculable, not the
     * LearningGoal. The goal must have the given id and not be deleted. Null on no match or any
     * exception.
     */
    public static LearningSpeedCalculable tryFindGoalById(int goalId) {
        try {
            QueryBuilder<Goal_Section, Integer> relationQueryBuilder = dao.queryBuilder();
            relationQueryBuilder.where().eq(Goal_Section.GOAL, goalId);

            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalQueryBuilder.where().eq(LearningGoal.IS_DELETED, false).and()
                    .eq("_id", goalId);
            goalQueryBuilder.distinct();
            relationQueryBuilder.join(goalQueryBuilder);

            return relationQueryBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            LOG.e("Exception in goal query, will return null");
        }

        return null;
    }

    /**
     * Returns the non-deleted goal of the pack linked to this section with the earliest deadline,
     * by ascending order and first row. Past deadlines are not filtered. For example, with goals
     * due yesterday and next week, yesterday's goal is returned. Null on no match or any
     * exception.
     */
    @Nullable
    public static LearningGoal tryGetNextGoalForPack(Pack pack, Section section) {

        try {
            QueryBuilder<Goal_Section, Integer> relationQueryBuilder = dao.queryBuilder();
            relationQueryBuilder.where().eq(Goal_Section.SECTION, section.getId());

            QueryBuilder<LearningGoal, Integer> goalQueryBuilder = DaoManager.getLearningGoalDao().queryBuilder();
            goalQueryBuilder.where().eq(LearningGoal.IS_DELETED, false).and()
                    .eq(LearningGoal.PACK_ID, pack.getId());
            goalQueryBuilder.orderBy(LearningGoal.DEADLINE, true);

            goalQueryBuilder.join(relationQueryBuilder);

            return goalQueryBuilder.queryForFirst();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }
}
