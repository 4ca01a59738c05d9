/*
 * Sorts a mixed list of finished rounds into separate math and vocabulary lists, keeping their
 * original order and logging the count and each round as it goes.
 */
package co.syvizo.m.practice.quiz.data;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class RoundResultsList {

    private static final LLog LOG = LLogImpl.getLogger(RoundResultsList.class, true);

    /**
     * Filled once in the constructor; the list fields are final, but the lists themselves stay
     * mutable for callers.
     */
    public final List<PuzzleVocabularyRound> vocabRounds = new ArrayList<>();
    public final List<PuzzleMathRound> mathRounds = new ArrayList<>();

    private RoundResultsList(List<PuzzleRound> finishedRounds) {
        shareRoundsToLists(finishedRounds);
    }

    public static RoundResultsList create(List<PuzzleRound> finishedRounds) {
        return new RoundResultsList(finishedRounds);
    }

    private void shareRoundsToLists(List<PuzzleRound> finishedRounds) {
        LOG.i("Rounds size: " + finishedRounds.size());
        // The index only numbers the verbose log lines.
        int index = 0;
        for (PuzzleRound round : finishedRounds) {
            LOG.v(index++ + ": " + round);
            addRoundToAList(round);
        }
    }

    /**
     * The two type checks are independent: a round of neither type is dropped, and one matching
     * both would be added to each list.
     */
    private void addRoundToAList(PuzzleRound round) {
        if(round instanceof PuzzleMathRound) {
            mathRounds.add((PuzzleMathRound) round);
        }
        if(round instanceof PuzzleVocabularyRound) {
            vocabRounds.add((PuzzleVocabularyRound) round);
        }
    }
}
