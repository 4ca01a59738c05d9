/*
 * Marks a pack's learning goal as finished once a learned item brings its pack to full progress.
 * The constructor is private, so callers get instances through the static factory. On each learned
 * item the callback finds the item's pack, loads that pack's goal through LearningGoalDao and
 * writes a finish time. Database failures are reported to the exception handler and not rethrown,
 * so the learning flow goes on.
 */
package co.syvizo.m.learnometer;

import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.goals.LearningGoalDao;

import java.sql.SQLException;

public class LearningGoalItemLearnedListener implements ItemLearningStateChangedListener
{
    private static final LLog LOG = LLogImpl.getLogger(LearningGoalItemLearnedListener.class);

    private LearningGoalItemLearnedListener()
    {

    }

    public static ItemLearningStateChangedListener create()
    {
        return new LearningGoalItemLearnedListener();
    }

    private static ItemLearningStateChangedListener createDummy()
    {
        return new ItemLearningStateChangedListener()
        {
            @Override
            public void onItemLearned(VocabularyItem newLearned)
            {

            }

            @Override
            public void onItemUnlearned(VocabularyItem unlearned)
            {

            }
        };
    }

    @Override
    public void onItemLearned(VocabularyItem newLearned)
    {
        try
        {
            // Items without a pack are skipped, and no goal lookup is made for them.
            Pack pack = newLearned.tryGetPack();

            if (pack != null)
            {
                int packId = pack.getPackId();
                LearningGoal learningGoal = LearningGoalDao.getGoalByPackId(packId);
                // The goal is stamped only when it exists, has no finish time yet and the pack is
                // at exactly 100 progress, so later learned items never move an earlier finish
                // time.
                if (learningGoal != null && learningGoal.getFinishedOn() == null && pack.getProgress() == 100)
                {
                    LOG.i("finished pack: " + pack.getTitle());
                    learningGoal.setFinishedOn(System.currentTimeMillis());
                    LearningGoalDao.update(learningGoal);
                }

            }

        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public void onItemUnlearned(VocabularyItem unlearned)
    {
    }
}
