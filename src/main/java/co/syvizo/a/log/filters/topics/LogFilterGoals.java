/*
 * Collects the learning-goal and LearnOMeter classes into ALL; on construction the filter limits
 * every app class to level 2 and then gives ALL level 5, in that broad-then-narrow order.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;
import co.syvizo.m.goals.LearningGoalStatus;
import co.syvizo.m.learnometer.data.LearningSpeedOMeterData;
import co.syvizo.m.learnometer.util.LearnOMeterAdapter;

public class LogFilterGoals extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    static {
        ALL.add(LearningGoal.class);
        ALL.add(LearningGoalStatus.class);
        ALL.addDao(LearningGoalDao.class);
        ALL.add(LearningSpeedOMeterData.class);
        ALL.add(LearnOMeterAdapter.class);
    }

    /**
     * Each new instance repeats both calls, while ALL itself is filled only once, when the class
     * loads.
     */
    public LogFilterGoals() {
        limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
        limitToLogAboveAndIncluding(ALL, 5);
    }

}
