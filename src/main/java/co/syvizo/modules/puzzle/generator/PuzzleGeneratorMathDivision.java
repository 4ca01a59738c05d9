/*
 * Builds a division round with an exact integer quotient. It draws a quotient and a rough
 * dividend, sets the divisor to their rounded ratio, and rebuilds the dividend from quotient and
 * divisor. Draws are rejected at random for zero digits or for numbers made only of small primes.
 * Wrong quotients then come from three strategies (a nearby quotient, a one-digit change, a
 * divisor of the quotient), all bounded by a shared NumberExclusion. A strategy that yields
 * nothing is set aside until another one succeeds. Generation gives up when all three fail in a
 * row or a loop exceeds its try limit; it then rethrows or returns a fixed puzzle.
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
import java.util.Arrays;
import java.util.List;
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;

public class PuzzleGeneratorMathDivision extends PuzzleGeneratorMath {

    public PuzzleGeneratorMathDivision(PUZZLE_MODE mode, IOptionsCalculatorMath numberOfOptionsCalculator) {
        super(mode, numberOfOptionsCalculator);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int excludeSolution, boolean throwOnFailure) {
        int solutionAmount;
        Integer number1 = null;
        Integer number2 = null;
        Integer result = null;
        List<Integer> solutions = null;

        // The prime filter probability is 0 at level 50 and negative below it, so easy
        // factorizations are not rejected before that level. The zero-digit probability reaches
        // 0.5 at level 100, as in addition.
        double propabilityForPrimeOver10 = 1 - (300.0 / (level + 250.0));
        double propabilityForZero = 1 - (100.0 / (level + 100.0));
        try {
            solutionAmount = numberOfOptionsCalculator.calculateNumberOfOptions(level);

            int minResult = getMinimumQuotient(level); //To prevent 20:1 and smaller
            // For example, level 10 gives a minimum quotient of 2, a maximum dividend of 20 and a
            // lower bound of 11 for the rough dividend.
            int maxNumber1 = getMaximumDividend(level);
            int minNumber2 = getMinimumDividend(level);
            int numberAmountInfinitePrevention = 0;


            boolean success;
            // A draw is redrawn if its quotient equals the previous solution, or at random if
            // either number has a zero digit. It is also redrawn at random if both numbers factor
            // entirely into 2, 3, 5 and 7.
            for (success = false; !success; ) {
                if (numberAmountInfinitePrevention++ > 1000) {
                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, number1, number2, result, solutions));
                }

                // Quotient 4 with a rough dividend of 15 gives 15/4 = 3.75, so the divisor is 4
                // and the dividend is 16. The rebuilt dividend can pass the maximum: quotient 7
                // with 18 gives 2.57, so the divisor is 3 and the dividend is 21.
                result = random.get(minResult, maxNumber1 / minResult);
                int intermediateNumber1 = random.get(minNumber2, maxNumber1);
                number2 = Math.max(2, (int) Math.round(intermediateNumber1 / (double) result));
                number1 = result * number2;

                //Checking if generated numbers are good
                if (number2 == null) {
                    success = false;
                } else if (result == excludeSolution) {
                    //Try again
                } else if ((containsZero(number1) || containsZero(number2)) && random.get() < propabilityForZero) {
                    //Try again
                } else if (!(containsPrimeOver10(number1) || containsPrimeOver10(number2)) && random.get() < propabilityForPrimeOver10) {
                    //Try again
                } else {
                    success = true;
                }
            }

            solutions = new ArrayList<Integer>(solutionAmount);

            // This list holds the strategies that returned null since the last accepted option.
            List<GenerationAction> notWorkingActions = new ArrayList<GenerationAction>();
            NumberExclusion exclusion = new NumberExclusion();
            // Wrong options stay below the dividend, no higher than the largest drawable quotient,
            // and not below the minimum quotient. The correct quotient is excluded next.
            exclusion.setMax(number1 - 1);
            exclusion.tightenMax(maxNumber1 / minResult);
            exclusion.setMin(minResult);

            solutions.add(result);
            exclusion.addNumber(result);

            while (solutionAmount > solutions.size()) {
                //Generate one solution, add it to the list

                //choose a random action
                GenerationAction action;
                // Each threshold uses its own draw. The random-divider threshold is negative until
                // about level 51, because 26^0.9 ≈ 18.8 at level 0. The digit-change threshold
                // starts at level 24; otherwise DEFAULT is used, and once DEFAULT has failed, the
                // remaining actions are tried in turn.
                if (!notWorkingActions.contains(GenerationAction.RANDOM_DIVIDER) && random.get() <= 1.0 - 50.0 / Math.pow(level + 26.0, 0.9)) {
                    action = GenerationAction.RANDOM_DIVIDER;
                } else if (!notWorkingActions.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT) && random.get() <= 1.0 - 50.0 / (level + 26.0)) {
                    action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                } else if (!notWorkingActions.contains(GenerationAction.DEFAULT)) {
                    action = GenerationAction.DEFAULT;
                } else if (!notWorkingActions.contains(GenerationAction.ONLY_ONE_DIFFERENT_DIGIT)) {
                    action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                } else if (!notWorkingActions.contains(GenerationAction.RANDOM_DIVIDER)) {
                    action = GenerationAction.RANDOM_DIVIDER;
                } else {
                    //Try again to get a different action
                    continue;
                }

                //apply that action
                Integer value = 0;
                // The counter is reset for each option, so every option gets its own budget of
                // about a thousand tries.
                numberAmountInfinitePrevention = 0;
                do {
                    if (numberAmountInfinitePrevention++ > 1000) {
                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, number1, number2, result, solutions));
                    }

                    switch (action) {
                        case DEFAULT:
                            //1.2 -> 10:7, 10:6, 10:5, 10:4, 10:3, 10:2, 10:1 || 10:8, 10:9
                            List<Integer> possibleSolutionOption = new ArrayList<Integer>();
                            // Candidates are first the free quotients from minResult up to, but
                            // not including, maxNumber1 / number2, which keep the dividend in
                            // range with the same divisor. If none are free, the code falls back
                            // to the range from there up to maxNumber1 / minResult. At level 10
                            // with divisor 4, the first range is 2 to 4 and the fallback is 5 to
                            // 9.
                            for (int option = minResult; option < maxNumber1 / number2; option++) {
                                if (!exclusion.isNumberExcluded(option)) {
                                    possibleSolutionOption.add(option);
                                }
                            }
                            if(possibleSolutionOption.size() <= 0) {
                            for (int option = maxNumber1 / number2; option < maxNumber1 / minResult; option++) {
                                    if (!exclusion.isNumberExcluded(option)) {
                                        possibleSolutionOption.add(option);
                                    }
                                }
                            }
                            value = possibleSolutionOption.size() <= 0 ? null : possibleSolutionOption.get(random.get(0, possibleSolutionOption.size() - 1));
                            break;
                        case ONLY_ONE_DIFFERENT_DIGIT:
                            // Only the tens or higher digits are changed, so this returns null
                            // when every option is 10 or less.
                            value = getOneDifferentDigit(solutions, exclusion);
                            break;
                        case RANDOM_DIVIDER:
                            // For example, quotient 12 with nothing excluded gives 2 and 6, then 3
                            // and 4. At i = 4, its partner 3 is already listed, so the scan stops
                            // with {2, 6, 3, 4}. A prime quotient yields null.
                            value = getRandomDivider(result, exclusion);
                            break;
                        default:
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, number1, number2, result, solutions));
                    }
                } while (value != null && exclusion.isNumberExcluded(value));

                //if it could not be applied, remember it in 'notWorkingActions'.
                if (value == null) {
                    // A recorded strategy is skipped by the selection above. A success clears the
                    // list, so all strategies become available again.
                    notWorkingActions.add(action);
                } else {
                    solutions.add(value);
                    exclusion.addNumber(value);
                    notWorkingActions.clear(); //Just to be sure we don't get stuck
                }

                //repeat
                if (notWorkingActions.containsAll(Arrays.asList(GenerationAction.values()))) {
                    // If every strategy has failed in a row, no further option can be produced, so
                    // generation stops.
                    throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.DIVISION, number1, number2, result, solutions));
                }
            }
            return createPuzzleDivision(number1, number2, solutions);
        } catch (GenerationSeemsImpossibleException e) {
            // The same handling as in addition applies, with the fallback 15 / 3 = 5 offered among
            // 5, 2, 6 and 4.
            if (throwOnFailure) {
                throw new RuntimeException(e);
            }
            ExceptionHandler.logAndSendException(e);
            int dividend = 15;
            int divisor = 3;
            int quotient = dividend / divisor;
            solutions = new ArrayList<Integer>();
            solutions.add(Integer.valueOf(quotient));
            solutions.add(2);
            solutions.add(6);
            solutions.add(4);
            return createPuzzleDivision(dividend, divisor, solutions);
        }
    }

    private int getMinimumQuotient(int level) {
        // The result stays at 2 through level 119 and becomes 3 at level 120, since 130^0.4 ≈
        // 7.01.
        return Math.max(2, (int) Math.floor(Math.pow(10 + level, 0.4) - 4));
    }

    private int getMaximumDividend(int level) {
        return 10 + level;
    }

    private int getMinimumDividend(int level) {
        // This value is the lower bound for the rough dividend, e.g. 11 at level 10.
        return (int) Math.floor(6 + (level / 2.));
    }

    /**
     *
     * @return a new puzzle instance
     */
    private PuzzleMathRound createPuzzleDivision(int number1, int number2, List<Integer> solutions) {
        // The integer division is exact because the dividend was built as quotient times divisor.
        return createPuzzle(PUZZLE_TYPE.DIVISION, number1, number2, number1 / number2, solutions);
    }

}
