/*
 * Builds a subtraction puzzle. First it draws a difference and a subtrahend whose sum, the
 * minuend, lies in the level's range, rejecting some pairs at random when they contain zero or
 * lack a carry. Then it fills the offered answers with the true difference followed by distractors
 * that are either one-digit variants or fresh random values. Both draw loops are capped at 1000
 * attempts, with a rethrow or a logged fallback on failure.
 */
package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;

import static java.lang.Math.floor;
import static java.lang.Math.log;
import static java.lang.Math.min;

public class PuzzleMathGeneratorSubtraction extends PuzzleMathGenerator {

    /**
     * The minuend is rebuilt as subtrahend plus difference, and the difference is the solution.
     */
    private PuzzleMathRound createPuzzleSubtraction(int subtrahent, int difference, ArrayList<Integer> offeredSolutions) {
        return createPuzzle(PuzzleTypeSubtraction.getInstance(), subtrahent + difference, subtrahent, difference, offeredSolutions);
    }

    /**
     * Considers carries like the addition generator.
     * @see PuzzleMathGeneratorAddition
     */
    @Override
    public PuzzleMathRound generatePuzzle(int level, int possibleSolutionAmount, int lastSolution, boolean rethrowException) {
        Integer minuend = null;
        Integer subtrahend = null;
        Integer difference = null;
        ArrayList<Integer> answers = null;

        // Both values are 0 at level 0 and rise with level; the carry value reaches 0.5 at level
        // 200 and the zero value at level 100.
        double propabilityForCarry = 1 - 200.0 / (level + 200.0);
        double propabilityForZero = 1 - 100.0 / (level + 100.0);
        final int logLevel = level + 4;
        try {

            //generate all solutions
            int count = (int) min(floor(log(logLevel) * 0.7 + 2), possibleSolutionAmount); //required amount of solutions

            boolean fail = false;
            int tries = 0;
            do {
                if (tries > 1000)
                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.SUBTRACTION, minuend, subtrahend, difference, answers));
                tries++;
                difference = getSummandLikeArndt(level);
                subtrahend = getSummandLikeArndt(level);

                // The sum checked here is the minuend, which must lie in the range from level/2+4
                // (integer division) to level+10. Zeros and the lack of a carry cause a rejection
                // only when a random draw falls below the matching value.
                if (difference == lastSolution ||
                        difference + subtrahend > level + 10 ||
                        difference + subtrahend < (level / 2 + 4) ||
                        (containsZero(difference) || containsZero(subtrahend)) && random.get() < propabilityForZero ||
                        !hasCarry(difference, subtrahend) && random.get() < propabilityForCarry) {
                    fail = true;
                } else {
                    fail = false;
                }
            } while (fail);

            answers = new ArrayList<Integer>(count);

            //generate an exclusion-set
            NumberExclusion exclusion = new NumberExclusion();
            // The upper bound is tightened to both the level maximum and the minuend.
            exclusion.tightenMax(getSubtractionMaximum(level));
            exclusion.tightenMax(subtrahend + difference);
            exclusion.tightenMin(getSubtractionMinimum(level));

            // The true difference is stored first and excluded from later picks.
            answers.add(difference);
            exclusion.addNumber(difference);

            while (count > answers.size()) {

                boolean oneDifferentDigit;
                // The one-digit strategy is never chosen at level 0 and is chosen half the time at
                // level 80.
                if (random.get() <= 1 - 80.0 / (level + 80))
                    oneDifferentDigit = true;
                else
                    oneDifferentDigit = false;

                Integer newAnswer = 0;
                int tries2 = 0;
                do {
                    if (tries2 > 1000)
                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.SUBTRACTION, minuend, subtrahend, difference, answers));
                    tries2++;
                    if (oneDifferentDigit)
                        newAnswer = this.getOneDifferentDigit(answers, exclusion);
                    else {
                        // A random value is never null, so only the one-digit branch can return
                        // null and leave this round without a new answer.
                        newAnswer = getSummandLikeArndt(level); //total random number
                    }
                } while (newAnswer != null && exclusion.isNumberExcluded(newAnswer));

                if (newAnswer != null) { //dont insert null
                    answers.add(newAnswer);
                    exclusion.addNumber(newAnswer);
                }
            }
        } catch (GenerationSeemsImpossibleException e) {
            if (rethrowException)
                throw new RuntimeException(e);
            ExceptionHandler.logAndSendException(e);

            // fallback puzzle
            subtrahend = 7;
            difference = 81;
            answers = new ArrayList<>();
            answers.add(difference);
            answers.add(80);
            answers.add(85);
        }

        return createPuzzleSubtraction(subtrahend, difference, answers);
    }

    /**
     * Example: at level 10 the minimum is 3 and the maximum is 20 - 3 = 17; at level 0 the range
     * is 1 to 9.
     */
    private int getSubtractionMaximum(int level) {
        return level + 10 - this.getSubtractionMinimum(level);
    }

    private int getSubtractionMinimum(int level) {
        return (int) floor((level + 5) / 5.0);
    }

    private int getSummandLikeArndt(int level) {
        int min = this.getSubtractionMinimum(level);
        int max = getSubtractionMaximum(level);
        return random.get(min, max);
    }

    @Override
    public PuzzleRound generatePuzzle(PuzzleController pc, int lastSolution, boolean rethrowException) {
        // Uses the controller's current level and up to 5 offered answers.
        return generatePuzzle(pc.getCurrentPuzzleSettings().getLevel(), 5, lastSolution, rethrowException);
    }
}
