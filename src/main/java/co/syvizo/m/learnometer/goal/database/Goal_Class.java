/*
 * Row of the goal_class link table that ties one LearningGoal to one SemperClass, with both
 * foreign keys required. As a LearningSpeedCalculable, it computes the learning speed its class
 * needs from the class's packs and active goals. It falls back to 0 when the class is missing.
 */
package co.syvizo.m.learnometer.goal.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.home.exceptions.NullSemperClassException;
import co.syvizo.m.learnometer.LearningSpeedCalculatorUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "goal_class")
public class Goal_Class extends SequentialModelParent implements LearningSpeedCalculable {

    private static final LLog LOG = LLogImpl.getLogger(Goal_Class.class);

    /**
     * Column names, also used by Goal_ClassDao in its where clauses.
     */
    public static final String CLASS = "classId";
    public static final String GOAL = "goalId";

    /**
     * foreignAutoRefresh makes ORMLite load the full referenced object when this row is read, not
     * just its id.
     */
    @DatabaseField(canBeNull = false, columnName = Goal_Class.CLASS, foreign = true, foreignAutoRefresh = true)
    private SemperClass semperClassId;

    @DatabaseField(canBeNull = false, columnName = Goal_Class.GOAL, foreign = true, foreignAutoRefresh = true)
    private LearningGoal goalId;

    /**
     * ORMLite needs a no-argument constructor to build rows read from the database.
     */
    public Goal_Class() {
        // no arg constructor is needed
    }

    /**
     * Argument order is goal first, then class, as in Goal_ClassDao.createRelation.
     */
    public Goal_Class(LearningGoal goalId, SemperClass semperClassId) {
        this.semperClassId = semperClassId;
        this.goalId = goalId;
    }

    @Override
    public double calculateNecessaryLearningSpeed() {

        // A row whose class could not be loaded reports NullSemperClassException and yields 0
        // instead of throwing.
        if(semperClassId == null) {
            ExceptionHandler.logAndSendException(new NullSemperClassException("For " + this));
            return 0;
        }

        // Uses every active goal of the class, not only this row's goal, so each link row of the
        // same class gives the same result.
        return LearningSpeedCalculatorUtils.getRequiredLearningSpeedFor(semperClassId.getPacks(),
                Goal_ClassDao.getActiveGoalsFor(semperClassId));
    }

    public LearningGoal getGoal() {
        return goalId;
    }

    public SemperClass getSemperClass() {
        return semperClassId;
    }

    public void setGoal(LearningGoal goalId) {
        this.goalId = goalId;
    }

    public void setSemperClass(SemperClass semperClassId) {
        this.semperClassId = semperClassId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Goal_Class{");
        sb.append("semperClassId=").append(semperClassId);
        sb.append(", goalId=").append(goalId);
        sb.append('}');
        return sb.toString();
    }
}
