/*
 * Reacts to a vocabulary item becoming learned: it finds the incomplete learning goal for the
 * item's pack and asks that goal to update from progress. Unlearning triggers nothing. create is
 * the public way to obtain a listener, and a no-op variant exists only as a private factory.
 */
package co.syvizo.m.learnometer.goal;

import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class ItemLearnedListener implements ItemLearningStateChangedListener {

    private static final LLog LOG = LLogImpl.getLogger(ItemLearnedListener.class);

    private ItemLearnedListener() {
    }

    public static ItemLearningStateChangedListener create() {
        return new ItemLearnedListener();
    }

    private static ItemLearningStateChangedListener createDummy() {
        return new ItemLearningStateChangedListener() {
            @Override
            public void onItemLearned(VocabularyItem vocabularyItem) {
                // Empty
            }

            @Override
            public void onItemUnlearned(VocabularyItem vocabularyItem) {
                // Empty
            }
        };
    }

    @Override
    public void onItemLearned(final VocabularyItem vocabularyItem) {
        Pack pack = vocabularyItem.tryGetPack();

        // Items without a pack have no goal to update, so they are ignored silently.
        if (pack == null) {
            return;
        }

        // Null means the pack has no incomplete goal; only a verbose log line is written then.
        LearningGoal goal = GoalDao.tryGetIncompleteGoalByPack(pack);

        if (goal != null) {
            goal.tryUpdateByProgress();
        } else {
            LOG.v("No incomplete Learning goal for pack found.");
        }
    }

    @Override
    public void onItemUnlearned(VocabularyItem vocabularyItem) {

    }
}
