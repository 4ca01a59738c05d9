/*
 * Splits a mixed list of puzzle rounds by runtime type into math rounds and vocabulary rounds,
 * filled once when create runs the constructor. Each list keeps the input order, and rounds of any
 * other type are dropped.
 */
package co.syvizo.m.practice.types.quiz.data;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts List of PuzzleRounds into a List of vocabulary and a List of math results.
 */
public class RoundResultsList {

    private static final LLog LOG = LLogImpl.getLogger(RoundResultsList.class, true);

    public final List<PuzzleVocabularyRound> vocabRounds = new ArrayList<>();
    public final List<PuzzleMathRound> mathRounds = new ArrayList<>();

    private RoundResultsList(List<PuzzleRound> rounds) {
        shareRoundsToLists(rounds);
    }

    private void addRoundToAList(PuzzleRound round) {
        if (round instanceof PuzzleMathRound) {
            PuzzleMathRound mathRound = (PuzzleMathRound) round;
            mathRounds.add(mathRound);
        }

        // This check is independent rather than an else-if, so a round that is an instance of both
        // types lands in both lists.
        if (round instanceof PuzzleVocabularyRound) {
            PuzzleVocabularyRound vocabRound = (PuzzleVocabularyRound) round;
            vocabRounds.add(vocabRound);
        }
    }

    public static RoundResultsList create(List<PuzzleRound> rounds) {
        return new RoundResultsList(rounds);
    }

    private void shareRoundsToLists(List<PuzzleRound> rounds) {
        // A null list fails here with a NullPointerException before any round is sorted.
        LOG.i("Rounds size: " + rounds.size());

        int counter = 0;

        for (PuzzleRound round : rounds) {
            LOG.v(counter + ": " + round);
            addRoundToAList(round);
            counter++;
        }
    }
}
