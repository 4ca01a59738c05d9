/*
 * Builds a multiplication puzzle for a level in three steps. First it draws two factors until
 * their product lies in the level's range and survives the random rejection rules. Then it fills
 * the offered answers, starting with the true product and adding distractors made by one of three
 * strategies, checked against a NumberExclusion that already holds every answer. Each retry loop
 * is capped at 1000 attempts; when a cap is hit the failure is either rethrown or logged and
 * replaced by a fixed fallback puzzle.
 */
package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.ArrayList;

import static java.lang.Math.floor;
import static java.lang.Math.log;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.pow;

public class PuzzleMathGeneratorMultiplication extends PuzzleMathGenerator {


    /**
     * The product of the two factors is passed on as the puzzle's solution.
     */
    private PuzzleMathRound createPuzzleMultiplication(int multi,
                                                       int multicand,
                                                       ArrayList<Integer> offeredSolutions) {
        return createPuzzle(PuzzleTypeMultiplication.getInstance(), multi, multicand, multi * multicand, offeredSolutions);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int possibleSolutionAmount, int lastSolution, boolean rethrowException) {
        Integer multi = null;
        Integer multicand = null;
        Integer sum = null;
        ArrayList<Integer> answers = null;

        // Both values grow with level: the prime value is negative below level 50, so that rule
        // never rejects there, and reaches 0.5 at level 350; the zero value is 0 at level 0 and
        // 0.5 at level 100.
        double propabilityForPrimeOver10 = 1 - 300.0 / (level + 250.0);
        double propabilityForZero = 1 - 100.0 / (level + 100.0);
        try {

            //generate all solutions
            int count = (int) min(floor(log(level + 4) * 0.7 + 2), possibleSolutionAmount); //required amount of solutions

            boolean fail = false;
            int tries = 0;
            do {
                if (tries > 1000)
                    throw new GenerationSeemsImpossibleException(this.generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, multi, multicand, sum, answers));
                tries++;

                int tries2 = 0;
                // Redraws the pair until the product lies within the level's minimum and maximum;
                // at level 10 that is 9 to 20.
                do {
                    multi = this.getFactorLikeArndt(level);
                    multicand = this.getFactorLikeArndt(level);

                    sum = multi * multicand;

                    tries2++;
                    if (tries2 > 1000)
                        throw new GenerationSeemsImpossibleException(this.generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, multi, multicand, sum, answers));

                } while (multicand == null || sum < this.getMultiplicationMinimum(level) || sum > this.getMultiplicationMaximum(level) );


                // Repeating the previous solution is always rejected, while a zero in a factor or
                // the product, or having no prime above 10 in either factor, only leads to a
                // rejection when a random draw falls below the matching value.
                if(sum == lastSolution ||
                        ((containsZero(multi) || containsZero(multicand) || containsZero(sum)) && random.get() < propabilityForZero ) ||
                        (!containsPrimeOver10(multi) && !containsPrimeOver10(multicand) && random.get() < propabilityForPrimeOver10)) {
                    fail = true;
                } else {
                    fail = false;
                }
            } while (fail);

            answers = new ArrayList<Integer>(count);

            //generate an exclusion-set
            NumberExclusion exclusion = new NumberExclusion();
            // The exclusion is bounded by the level maximum, and tightenMin is given both factors
            // and the level minimum.
            exclusion.setMax(this.getMultiplicationMaximum(level));
            exclusion.tightenMin(multi);
            exclusion.tightenMin(multicand);
            exclusion.tightenMin(this.getMultiplicationMinimum(level));

            // The true product is always stored first, and it goes into the exclusion so no
            // distractor can equal it.
            answers.add(sum);
            exclusion.addNumber(sum);

            tries = 0;
            while (count > answers.size()) {

                tries++;
                if (tries > 1000)
                    throw new GenerationSeemsImpossibleException(this.generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, multi, multicand, sum, answers));

                PuzzleMathGenerator.GenerationAction action;

                // Two separate random draws pick the strategy. At level 0 both thresholds are
                // negative, so DEFAULT is always used. At level 100 the first threshold is about
                // 0.36 and the second about 0.60.
                if (random.get() <= 1 - 50.0 / Math.pow(level + 26 , 0.9)) {
                    //change 1 digit of an existing answer
                    action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                } else if (random.get() <= 1 - 50.0 / (level + 26)) {
                    action = GenerationAction.RANDOM_DIVIDER;


                } else {
                    action = GenerationAction.DEFAULT;
                }

                Integer newAnswer = 0;

                int tries2 = 0;
                do {
                    if (tries2 > 1000)
                        throw new GenerationSeemsImpossibleException(this.generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, multi, multicand, sum, answers));
                    tries2++;

                    switch (action) {
                        case DEFAULT:

                            // Candidates range from the larger of the level minimum and the larger
                            // factor up to the level maximum.
                            int newAnswerMin = Math.max(this.getMultiplicationMinimum(level), max(multicand, multi));
                            int newAnswerMax = this.getMultiplicationMaximum(level);
                            newAnswer = null;
                            // only pick a random number if at least one number in range is still allowed
                            for (int number = newAnswerMin; number <= newAnswerMax; number++) {
                                if(exclusion.isNumberExcluded(number) == false) {
                                    newAnswer = random.get(newAnswerMin, newAnswerMax);
                                    break;
                                }
                            }


                            break;
                        case RANDOM_DIVIDER:
                            newAnswer = this.getRandomDivider(sum, exclusion); //returns null, if nothing was found
                            break;
                        case ONLY_ONE_DIFFERENT_DIGIT:
                            newAnswer = this.getOneDifferentDigit(answers, exclusion); //returns null, if nothing was found
                            break;
                        default:
                            throw new GenerationSeemsImpossibleException(this.generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, multi, multicand, sum, answers));
                    }
                } while (newAnswer != null && exclusion.isNumberExcluded(newAnswer));

                // A null result adds nothing, so the outer loop tries again and uses up one of its
                // 1000 attempts.
                if (newAnswer != null) {

                    answers.add(newAnswer);
                    exclusion.addNumber(newAnswer);
                }
            }

        } catch (GenerationSeemsImpossibleException e) {
            // Rethrowing skips both the logging and the fallback.
            if (rethrowException)
                throw new RuntimeException(e);
            ExceptionHandler.logAndSendException(e);

            // fallback puzzle
            multi = 4;
            multicand = 100;
            answers = new ArrayList<>();
            answers.add(400);
            answers.add(200);
            answers.add(300);
            answers.add(40);
        }

        return createPuzzleMultiplication(multi, multicand, answers);

    }

    /**
     * Draws one factor from the level's minimum factor up to maximum divided by that minimum. At
     * level 10 the minimum is 2 and the maximum is 20 / 2 = 10.
     */
    private int getFactorLikeArndt(int level) {
        int min = this.getMinimumFactor(level);
        int max = getMultiplicationMaximum(level) / min;
        return random.get(min, max);
    }

    /**
     * At levels 10 and 100 the power term minus 4 stays below 3, so the minimum is 2; at level
     * 1000 it gives 11.
     */
    private int getMinimumFactor(int level) {
        return max((int) floor(pow(level + 10, 0.4) -4), 2);
    }

    private int getMultiplicationMaximum(int level) {
        return level + 10;
    }

    private int getMultiplicationMinimum(int level) {
        return (int) floor( level / 2.0 + 4);
    }

    /**
     * @see PuzzleMathGenerator
     */
    @Override
    public PuzzleRound generatePuzzle(PuzzleController pc, int lastSolution, boolean rethrowException) {
        // Takes the level from the controller's current settings and asks for up to 5 answers.
        return generatePuzzle(pc.getCurrentPuzzleSettings().getLevel(), 5, lastSolution, rethrowException);
    }
}
