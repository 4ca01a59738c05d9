/*
 * Splits a list of finished puzzle rounds into a vocabulary list and a math list, keeping the
 * input order within each. The split happens once, in the constructor, and fills both lists there.
 * The final fields fix the list objects but not their contents.
 */
package co.syvizo.m.practice.data;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class RoundResultsList {
    private static final LLog LOG = LLogImpl.getLogger(RoundResultsList.class, true);

    public final List<PuzzleVocabularyRound> vocabRounds = new ArrayList<>();
    public final List<PuzzleMathRound> mathRounds = new ArrayList<>();

    private RoundResultsList(List<PuzzleRound> finishedRounds) {
        this.shareRoundsToLists(finishedRounds);
    }

    public static RoundResultsList create(List<PuzzleRound> finishedRounds) {
        return new RoundResultsList(finishedRounds);
    }

    private void shareRoundsToLists(List<PuzzleRound> rounds) {
        LOG.i("Rounds size: " + rounds.size());

        int index = 0;

        for (PuzzleRound round : rounds) {
            // index only numbers the rounds in the verbose log and plays no part in the split.
            LOG.v(index++ + ": " + round);
            this.addRoundToAList(round);
        }
    }

    private void addRoundToAList(PuzzleRound round) {
        // The two type checks are independent, and a round that matches neither type is dropped
        // without a log entry.
        if (round instanceof PuzzleMathRound) {
            mathRounds.add((PuzzleMathRound) round);
        }

        if (round instanceof PuzzleVocabularyRound) {
            vocabRounds.add((PuzzleVocabularyRound) round);
        }
    }
}
