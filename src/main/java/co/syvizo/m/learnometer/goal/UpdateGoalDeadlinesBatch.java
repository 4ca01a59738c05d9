/*
 * Callable that loads the goals whose deadline has been reached and asks each one to update itself
 * from progress; it always returns null.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.concurrent.Callable;

public class UpdateGoalDeadlinesBatch implements Callable<Void>{

    private static final LLog LOG = LLogImpl.getLogger(UpdateGoalDeadlinesBatch.class, true);

    public UpdateGoalDeadlinesBatch() {

    }

    @Override
    public Void call() throws Exception {

        Iterable<LearningGoal> goals = GoalDao.tryGetDeadlineReachedGoals();

        // A null result means there is nothing to update; it is logged and the call ends without
        // work.
        if (goals == null) {
            LOG.v("No goals for Update found.");
            return null;
        }

        for (LearningGoal goal : goals) {
            goal.tryUpdateByProgress();
        }

        return null;
    }
}
