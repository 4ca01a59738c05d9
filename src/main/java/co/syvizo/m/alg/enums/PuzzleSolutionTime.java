/*
 * Classifies how long a solved puzzle took, measured against its round's target duration. forMath
 * and forVocab both test the implausibility ceiling first and the target second. A duration above
 * both therefore yields MAX_PLAUSIBLE_TIME rather than OFF_TIME, and a duration at or below the
 * target is IN_TIME.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.timing.PuzzleTimer;

public enum PuzzleSolutionTime {

    IN_TIME,
    MAX_PLAUSIBLE_TIME,
    OFF_TIME;


    public static PuzzleSolutionTime forMath(PuzzleMathRound mathRound, PuzzleTimer puzzleTimer, PuzzleMathSettings settings) {
        if (puzzleTimer.getPuzzleDuration() > getMaxPlausibleSolveTime(mathRound.getTargetDuration(), settings)) {
            return PuzzleSolutionTime.MAX_PLAUSIBLE_TIME;
        } else if (puzzleTimer.getPuzzleDuration() > mathRound.getTargetDuration()) {
            return PuzzleSolutionTime.OFF_TIME;
        } else {
            return PuzzleSolutionTime.IN_TIME;
        }
    }

    public static PuzzleSolutionTime forVocab(PuzzleVocabularyRound vocabularyRound, PuzzleTimer puzzleTimer) {
        if (puzzleTimer.getPuzzleDuration() > getMaxPlausibleSolveTime(vocabularyRound.getTargetDuration())) {
            return PuzzleSolutionTime.MAX_PLAUSIBLE_TIME;
        } else if (puzzleTimer.getPuzzleDuration() > vocabularyRound.getTargetDuration()) {
            return PuzzleSolutionTime.OFF_TIME;
        } else {
            return PuzzleSolutionTime.IN_TIME;
        }
    }

    /**
     * Used for Math Puzzles.
     */
    private static int getMaxPlausibleSolveTime(int targetDuration, PuzzleMathSettings mathSettings) {
        // The ceiling is max(9000, truncated 1.5 × target + 5000) times a multiplier of
        // round((|flow| − 2) / 1.5), with the multiplier at least 1. For example, target 4000 and
        // flow 5 give 11000 × 2 = 22000, while flow 2 rounds to 0 and is lifted to 1.
        int DEFAULT_MAX_VALUE = 9000;

        int startValue = Math.max(
                DEFAULT_MAX_VALUE,
                ((int) (targetDuration * 1.5))
                        + 5000
        );

        double pieces = mathSettings.getFlowAmount();
        double weiter = (Math.abs(pieces) - 2) / 1.5;
        long vielfaches = Math.max(1, Math.round(weiter));

        return (int) (startValue * vielfaches);
    }

    private static int getMaxPlausibleSolveTime(int targetDuration) {
        // Pieces is fixed at 5, so the multiplier is always round(3 / 1.5) = 2. Vocab ceilings are
        // therefore double the base: target 2000 gives 2 × 9000 = 18000.
        final int pieces = 5;
        final double baseRange = (Math.abs(pieces) - 2) / 1.5;
        final long multiplier = Math.max(1, Math.round(baseRange));

        int DEFAULT_MAX_VALUE = 9000;
        int startValue = Math.max(DEFAULT_MAX_VALUE,
                    ((int) (targetDuration * 1.5))
                            + 5000
        );

        return (int) (startValue * multiplier);
    }

}
