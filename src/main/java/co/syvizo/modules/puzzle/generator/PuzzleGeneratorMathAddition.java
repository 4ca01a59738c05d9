/*
 * Builds an addition round for a level. It draws a result and a first summand, derives the second
 * summand from them, and redraws until both summands reach the level minimum and pass two random
 * filters. As the level grows, those filters reject more sums that contain a zero digit or need no
 * carry. The wrong options then come from either a one-digit change of an existing option or a
 * free pick from a NumberExclusion range, and everything goes to createPuzzle. If generation keeps
 * failing, the code either rethrows or logs the failure and returns a fixed puzzle.
 */
package co.syvizo.modules.puzzle.generator;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.alg.exceptions.GenerationSeemsImpossibleException;
import co.syvizo.modules.puzzle.math.NumberExclusion;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;

public class PuzzleGeneratorMathAddition extends PuzzleGeneratorMath {

    public PuzzleGeneratorMathAddition(PUZZLE_MODE mode, IOptionsCalculatorMath numberOfOptionsCalculatorMath) {
        super(mode, numberOfOptionsCalculatorMath);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int excludeSolution, boolean throwOnFailure) {
        int solutionAmount;
        Integer number1 = null;
        Integer number2 = null;
        Integer result = null;
        List<Integer> solutions = null;

        // Both probabilities are 0 at level 0, so low levels never reject a draw for these
        // reasons. The carry probability reaches 0.5 at level 200 and the zero-digit probability
        // reaches 0.5 at level 100.
        double propabilityForCarry = 1 - (200.0 / (level + 200.0));
        double propabilityForZero = 1 - (100.0 / (level + 100.0));
        try {
            solutionAmount = numberOfOptionsCalculator.calculateNumberOfOptions(level);
            int minimumSummand = getMinimumSummand(level);
            int numberAmountInfinitePrevention = 0;

            boolean success;
            for (success = false; !success; ) {
                // The counter is post-incremented, so the exception fires only after more than a
                // thousand rejected draws.
                if (numberAmountInfinitePrevention++ > 1000) {
                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, number1, number2, result, solutions));
                }

                // For example, level 10 gives a result between 9 and 20 and a first summand
                // between 3 and 17. A result of 15 with 12 gives a second summand of 3, which is
                // kept. A result of 9 with 12 gives -3, which the next check rejects.
                result = random.get(getAdditionMinimum(level), getAdditionMaximum(level));
                number1 = random.get(minimumSummand, getAdditionMaximum(level) - minimumSummand);
                number2 = result - number1;

                // A draw is kept only when both summands reach the minimum, the result differs
                // from the previous puzzle's solution, and it survives both random filters.
                if (number2 < minimumSummand || number1 < minimumSummand) {
                    //Try again
                } else if (result == excludeSolution) {
                    //Try again
                } else if (((containsZero(number1) || containsZero(number2)) && random.get() < propabilityForZero)) {
                    //Try again
                } else if (!hasCarry(number1, number2) && random.get() < propabilityForCarry) {
                    //Try again
                } else {
                    success = true;
                }
            }

            assert result <= getAdditionMaximum(level);
            assert result >= getAdditionMinimum(level);

            //Now for the solutions
            solutions = new ArrayList<Integer>(solutionAmount);
            // Both summands and the level's result range bound the wrong options. The correct
            // result is then added, so no wrong option can repeat it.
            NumberExclusion exclusion = new NumberExclusion();
            exclusion.tightenMin(number1);
            exclusion.tightenMin(number2);
            exclusion.tightenMin(getAdditionMinimum(level));
            exclusion.tightenMax(getAdditionMaximum(level));

            solutions.add(result);
            exclusion.addNumber(result);

            numberAmountInfinitePrevention = 0;
            while (solutionAmount > solutions.size()) {
                if (++numberAmountInfinitePrevention > 1000) {
                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, number1, number2, result, solutions));
                }
                // One draw per option picks the strategy. The threshold 1 - 70/(level + 46) is at
                // most 0 up to level 24 and is 0.5 at level 94, so digit changes appear only above
                // level 24.
                double randomValue = random.get();
                Integer value = 0;
                int valueInfinitePrevention = 0;
                do {
                    if (++valueInfinitePrevention > 1000) {
                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.ADDITION, number1, number2, result, solutions));
                    }
                    if (randomValue <= 1.0 - 70.0 / (level + 46.0 )) {
                        // A null here adds nothing, and the outer loop tries again, counting
                        // toward its limit.
                        value = getOneDifferentDigit(solutions, exclusion);
                    } else {
                        do {
                            value = exclusion.getRandomMatchingNumber(random);
                            if (value == null) {
                                // When the range holds no free number, its upper bound grows by
                                // one and the pick repeats on the wider range.
                                exclusion.extendMaxBy(1);
                            }
                        } while (value == null);
                    }
                } while (value != null && exclusion.isNumberExcluded(value));
                if (value != null) {
                    solutions.add(value);
                    exclusion.addNumber(value);
                }
            }
            return createPuzzleAddition(number1, number2, solutions);
        } catch (GenerationSeemsImpossibleException e) {
            // With throwOnFailure set, the generation exception is wrapped in an unchecked
            // RuntimeException. Otherwise it is reported, and the fixed sum 10 + 52 = 62 is
            // returned with three wrong options; createPuzzle sorts all four.
            if (throwOnFailure) {
                throw new RuntimeException(e);
            }
            ExceptionHandler.logAndSendException(e);
            int summand1 = 10;
            int summand2 = 52;
            int result2 = summand1 + summand2;
            solutions = new ArrayList<Integer>();
            solutions.add(Integer.valueOf(result2));
            solutions.add(42);
            solutions.add(47);
            solutions.add(66);
            return createPuzzleAddition(summand1, summand2, solutions);
        }
    }

    private int getAdditionMinimum(int level) {
        // The floor makes neighbouring levels share a value, e.g. levels 10 and 11 both give 9.
        return (int) Math.floor(4 + (level / 2.));
    }

    private int getAdditionMaximum(int level) {
        return 10 + level;
    }

    private int getMinimumSummand(int level) {
        // Levels 0 to 4 give 1, and level 10 gives 3.
        return (int) Math.floor((level + 5) / 5.);
    }

    /**
     *
     * @param number1 Summand
     * @param number2 Summand
     * @return a new puzzle instance
     */
    private PuzzleMathRound createPuzzleAddition(int number1, int number2, List<Integer> solutions) {
        // The solution is recomputed as the sum, which equals the result accepted in the loop.
        return createPuzzle(PUZZLE_TYPE.ADDITION, number1, number2, number1 + number2, solutions);
    }
}
