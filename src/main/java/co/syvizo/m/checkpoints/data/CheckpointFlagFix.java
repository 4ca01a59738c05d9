package co.syvizo.m.checkpoints.data;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.analytics.events.puzzle.CheckpointAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.events.CheckpointFixEvent;

import java.util.List;

/**
 * Makes CheckpointPassedFlags.CHECKPOINT on one knowledge agree with its count of correct
 * checkpoint rounds. The public counters can be read after fixKnowledge.
 */
public class CheckpointFlagFix {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointFlagFix.class, true);

    public long cpRoundCount;
    public long cpRoundCountCorrect;
    public long cpRoundCountResultCorrect;
    public long cpRoundCountResultWrong;
    public long cpRoundCountResultNotSet;
    public long vocabRoundCount;
    public long vocabRoundCountCorrect;
    public long vocabRoundCountWrong;
    private final VocabularyKnowledge knowledge;

    /**
     * Constructor
     * @param knowledge The knowledge object should contain the checkpoint related data.
     *                  Most important is the flags value! We assume that the provided
     *                  has the latest flag values
     */
    public CheckpointFlagFix(@NonNull VocabularyKnowledge knowledge) {
        this.knowledge = knowledge;
    }

    /**
     * Fix the knowledge object with the given id and flags
     * This means:
     * - check the CheckpointPassed flag and look if it matches the number of correct rounds
     * @return true, if a fix was applied, otherwise return false
     */
    public boolean fixKnowledge() throws Exception {
        // Must run first, because it fills the counters and reports null rounds. Null rounds are
        // only reported and do not stop the fix.
        checkForNullRounds();
        // This is a separate count query, not the loop's cpRoundCountResultCorrect, so the two
        // values can differ.
        cpRoundCountCorrect = PuzzleKeyboardRound.countCorrectForKnowledge(knowledge);

        // exclusive or:
        // 1. fix the false passed flags having 0 correct rounds
        // 2. else fix the passed flags if correct rounds are available
        boolean didFix = fixFalsePassedFlag();
        // The two fixes need opposite flag states, so at most one of them applies per call.
        if (!didFix) {
            // fix the passed flag of the rounds are available
            didFix = fixMissingPassedFlag();
        }

        return didFix;
    }

    private void checkForNullRounds() {
        vocabRoundCount = PuzzleVocabularyRoundDao.countFor(knowledge);
        vocabRoundCountCorrect = PuzzleVocabularyRoundDao.countCorrectFor(knowledge);
        vocabRoundCountWrong = PuzzleVocabularyRoundDao.countWrongFor(knowledge);

        List<PuzzleKeyboardRound> checkpointRounds = PuzzleKeyboardRound.findAllFor(knowledge);

        // Null entries are counted rather than skipped silently, so they can be reported
        // afterwards.
        int nullCheckpointRoundCount = 0;
        int nullVocabRoundCount = 0;
        for (PuzzleKeyboardRound checkpointRound : checkpointRounds) {
            if (checkpointRound == null) {
                nullCheckpointRoundCount++;
            } else {
                // Counters are never reset, so a second call on the same instance adds to the
                // totals of the first.
                this.cpRoundCount++;

                // A round without a vocabulary round lands in no result tally. With 5 rounds and 1
                // missing vocabulary round, Correct + NotSet + Wrong sums to 4 while cpRoundCount
                // is 5.
                if (hasNullVocabRound(checkpointRound)) {
                    nullVocabRoundCount++;
                } else {
                    switch (checkpointRound.isCorrect()) {
                        case Correct:
                            cpRoundCountResultCorrect++;
                            break;
                        case NotSet:
                            cpRoundCountResultNotSet++;
                            break;
                        case Wrong:
                            cpRoundCountResultWrong++;
                            break;
                        // Any other result value is not counted.
                        default:
                            break;
                    }
                }


            }
        }

        trackNullRounds(nullCheckpointRoundCount, nullVocabRoundCount);

    }

    private boolean hasNullVocabRound(PuzzleKeyboardRound checkpointRound) {
        if (checkpointRound.getPuzzleVocabularyRound() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each kind is reported at most once per call, with its total, and only when that total is
     * above zero. The exception is logged, not thrown.
     */
    private void trackNullRounds(int nullCheckpointRoundCount, int nullVocabRoundCount) {
        if (nullCheckpointRoundCount > 0) {
            CheckpointAnalyticsEvent.get().trackNullCheckpointRounds(knowledge.getId(), nullCheckpointRoundCount);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Null checkpointRounds for knowledge. count: " + nullCheckpointRoundCount + " for " + knowledge));
        }

        if (nullVocabRoundCount > 0) {
            CheckpointAnalyticsEvent.get().trackNullVocabRounds(knowledge.getId(), nullVocabRoundCount);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Null nullVocabRounds for knowledge. count: " + nullVocabRoundCount + " for " + knowledge));
        }
    }

    /**
     * Fix CheckpointFlag with wrong passed flag (0 rounds, but flag is set)
     */
    private boolean fixFalsePassedFlag() {
        // For example, the flag is set but 0 correct rounds exist, so the flag is cleared.
        if (knowledge.isSet(CheckpointPassedFlags.CHECKPOINT)
                && cpRoundCountCorrect == 0) {

            LOG.i("Executing fix for vocabularyKnowledge: " + knowledge);

            CheckpointAnalyticsEvent.get().trackFalsePassedFlagFix(knowledge.getId());

            // The flag is cleared in memory before the update so that the stored knowledge drops
            // it too.
            knowledge.clear(CheckpointPassedFlags.CHECKPOINT);
            VocabularyKnowledgeDao.updateKnowledge(knowledge);

            new CheckpointFixEvent(knowledge.getId(), CheckpointFixEvent.FlagErrorType.FlagWithoutRounds);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fix CheckpointFlag when no passed flag is set but a correct round could be found
     */
    private boolean fixMissingPassedFlag() {
        // For example, the flag is clear but 2 correct rounds exist, so the flag is set and saved.
        if (!knowledge.isSet(CheckpointPassedFlags.CHECKPOINT) && cpRoundCountCorrect > 0) {
            LOG.i("Executing fix for vocabularyKnowledge: " + knowledge);

            CheckpointAnalyticsEvent.get().trackMissingPassedFlagFix(knowledge.getId());

            knowledge.set(CheckpointPassedFlags.CHECKPOINT);
            VocabularyKnowledgeDao.updateKnowledge(knowledge);

            new CheckpointFixEvent(knowledge.getId(), CheckpointFixEvent.FlagErrorType.RoundsWithoutFlag);

            return true;
        }

        return false;
    }
}
