/*
 * Marks a pack's learning goal as finished when a learned item brings that pack to 100 percent
 * progress. create() returns a real listener only when the LEARN_O_METER dev switch is enabled,
 * and a no-op listener otherwise, so callers need no feature check. Each learned item triggers a
 * goal lookup by pack id, and the finish time is stamped once and persisted. Unlearning does
 * nothing, so a finished goal stays finished.
 */
package co.syvizo.m.learnometer.listener;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.ItemLearningStateChangedListener;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.data.LearningGoal;
import co.syvizo.m.learnometer.data.LearningGoalDao;

import java.sql.SQLException;

public class LearningGoalItemLearnedListener implements ItemLearningStateChangedListener {

    private static final LLog LOG = LLogImpl.getLogger(LearningGoalItemLearnedListener.class);

    /**
     * The private constructor means instances come only from create(), which applies the feature
     * switch.
     */
    private LearningGoalItemLearnedListener() { }

    public static ItemLearningStateChangedListener create() {
        return (DevSwitches.LEARN_O_METER.isFeatureEnabled()) ? new LearningGoalItemLearnedListener() :
                createDummy();
    }

    private static ItemLearningStateChangedListener createDummy() {
        return new ItemLearningStateChangedListener() {
            @Override
            public void onItemLearned(VocabularyItem item) {}
            @Override
            public void onItemUnlearned(VocabularyItem item) {}
        };
    }

    @Override
    public void onItemLearned(VocabularyItem item) {
        try {
            final Pack pack = item.getPack();
            final int packId = item.getPack().getPackId();
            final LearningGoal goal = LearningGoalDao.getGoalByPackId(packId);

            // The finishedOn null check keeps the first completion time; later learned items in a
            // completed pack do not overwrite it.
            if (goal != null && goal.getFinishedOn() == null && pack.getProgress() == 100) {
                LOG.i("finished pack: " + pack.getTitle());

                goal.setFinishedOn(System.currentTimeMillis());
                LearningGoalDao.update(goal);
            }

        } catch (SQLException e) {
            // A database failure is reported and swallowed, so the caller reporting the learned
            // item never sees it.
            ExceptionHandler.logAndSendException(e);
        }

    }

    @Override
    public void onItemUnlearned(VocabularyItem item) {

    }
}
