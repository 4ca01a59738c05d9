/*
 * Creates the LearningGoal DAO through DaoManager on the first call, then returns that same cached
 * instance on every later call.
 */
package co.syvizo.m.learnometer.data;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class DbAccess {

    private static SemperDao<LearningGoal> learningGoalDao;

    public static SemperDao<LearningGoal> getLearningGoalDao() {
        if (learningGoalDao == null) {
            learningGoalDao = DaoManager.createUYBModelIntegerDao(LearningGoal.class);
        }

        return learningGoalDao;
    }
}
