/*
 * Builds a multiple-choice multiplication round for a level. Two factors are redrawn until their
 * product fits a level-dependent range and passes random checks on zero digits and primes over 10.
 * The answer list is then filled with the product and distinct wrong proposals, each from one of
 * three strategies. A shared NumberExclusion holds the range bounds and every number already
 * listed, and each proposal is retried until it passes. Guard counters throw
 * GenerationSeemsImpossibleException, which is either rethrown wrapped or answered with a fixed
 * round.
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
import co.syvizo.m.alg.generators.PuzzleGeneratorMath;

public class PuzzleGeneratorMathMultiplication extends PuzzleGeneratorMath
{
    public PuzzleGeneratorMathMultiplication(PUZZLE_MODE puzzleMode, IOptionsCalculatorMath optionsCalculator)
    {
        super(puzzleMode, optionsCalculator);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int previousResult, boolean throwExceptions)
    {
        // Chance of rejecting a pair in which no factor contains a prime over 10: 1 - 300/300 = 0
        // at level 50, negative below that, and 1 - 300/500 = 0.4 at level 250.
        final double PROBABILITY_FOR_PRIME_OVER_10 = 1 - 300.0/(level + 250);
        double PROBABILITY_FOR_ZERO = 100.0/(level + 100);
        PuzzleMathRound puzzle;

        try {
            // Flips 100/(level + 100) into the chance of rejecting a pair with a zero digit: 0 at
            // level 0 and 0.5 at level 100, so zeros get rarer as the level rises.
            PROBABILITY_FOR_ZERO = 1-PROBABILITY_FOR_ZERO;

            int solutionAmount = numberOfOptionsCalculator.calculateNumberOfOptions(level);
            Integer factor1 = null, factor2 = null, result = null;
            ArrayList<Integer> options = null;

            boolean generatedOperands = false;


            /* Generate operands */
            {
                int infinityPreventionCounter = 0;
                while (true)
                {
                    int infinityPreventingCounter = 0;

                    do
                    {
                        // At level 0 factors are drawn between 2 and 5 and the product must lie
                        // between 4 and 10, so 2 × 3 passes while 3 × 4 = 12 is redrawn.
                        factor1 = getFactorLikeArndt(level);
                        factor2 = getFactorLikeArndt(level);
                        result = factor1 * factor2;

                        infinityPreventingCounter++;
                        if (infinityPreventingCounter > 1000)
                        {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, result, options));
                        }
                    }
                    while (factor2 == null || result < getMultiplicationMinimum(level) || result > getMultiplicationMaximum(level));

                    // Keeps the pair only if the product differs from previousResult, the zero
                    // rejection draw does not hit, and either a factor has a prime over 10 or the
                    // prime rejection draw misses; otherwise a new pair is drawn.
                    if ( (result != previousResult)
                    && !((containsZero(factor1) || containsZero(factor2) || containsZero(result)) && random.get() < PROBABILITY_FOR_ZERO)
                    && (containsPrimeOver10(factor1) || containsPrimeOver10(factor2) || !(random.get() < PROBABILITY_FOR_PRIME_OVER_10)) )
                    {
                        generatedOperands = true;

                        infinityPreventionCounter++;
                        if (infinityPreventionCounter > 1000)
                        {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, result, options));
                        }
                    }

                    if (generatedOperands)
                    {
                        break;
                    }
                }
            }



            /* Generate solutions */
            {
                options = new ArrayList<Integer> ( solutionAmount );

                // Both factors and the level minimum are passed as lower bounds, the same three
                // values whose maximum the DEFAULT case uses. Each listed answer is also added, so
                // that it cannot repeat.
                NumberExclusion exclusion = new NumberExclusion();
                exclusion.setMax(getMultiplicationMaximum(level));
                exclusion.tightenMin(factor1);
                exclusion.tightenMin(factor2);
                exclusion.tightenMin(getMultiplicationMinimum(level));

                {
                    // The correct product is always first in the list.
                    options.add(result);
                    exclusion.addNumber(result);
                }

                /* Generate proposed solutions */
                int proposalInfinityPreventionCounter = 0;
                while (solutionAmount > options.size())
                {
                    // Counts passes, not added answers, so strategies that keep returning null end
                    // here after 1000 passes.
                    proposalInfinityPreventionCounter++;
                    if (proposalInfinityPreventionCounter > 1000)
                    {
                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, result, options));
                    }

                    GenerationAction action;
                    // The strategy thresholds rise with the level. At level 100 they are 1 -
                    // 50/126^0.9 ≈ 0.36 and 1 - 50/126 ≈ 0.60; at level 0 both are negative, about
                    // -1.66 and -0.92.
                    if(random.get() <= (1 - (50 / Math.pow(level + 26, 0.9))))
                    {
                        action = GenerationAction.ONLY_ONE_DIFFERENT_DIGIT;
                    }
                    else if(random.get() <= (1 - (50 / (level + 26.0))))
                    {
                        action = GenerationAction.RANDOM_DIVIDER;
                    }
                    else
                    {
                        action = GenerationAction.DEFAULT;
                    }

                    Integer newProposedSolution = 0;
                    int infinityPreventionCounter = 0;

                    do
                    {
                        if (infinityPreventionCounter > 1000)
                        {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, result, options));
                        }
                        infinityPreventionCounter++;

                        switch (action)
                        {
                            case ONLY_ONE_DIFFERENT_DIGIT:
                                newProposedSolution = getOneDifferentDigit(options, exclusion);
                                break;

                            case DEFAULT:
                                int max = getMultiplicationMaximum(level);
                                int min = Math.max(getMultiplicationMinimum(level), Math.max(factor2, factor1));
                                newProposedSolution = null;

                                // The scan only checks that some number in the range is still
                                // free. The value returned is a fresh random draw from the whole
                                // range, which the enclosing do-while retries if it is excluded;
                                // null means nothing is free.
                                for (int i=min; i <= max; i++)
                                {
                                    if (!exclusion.isNumberExcluded(i))
                                    {
                                        newProposedSolution = random.get(min, max);
                                        break;
                                    }
                                }
                                break;

                            case RANDOM_DIVIDER:
                                newProposedSolution = getRandomDivider(result, exclusion);
                                break;

                            default:
                                throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, result, options));
                        }


                    }
                    while (newProposedSolution != null && exclusion.isNumberExcluded(newProposedSolution));

                    // A null proposal adds nothing, and the outer loop picks a strategy again.
                    if (newProposedSolution != null)
                    {
                        options.add(newProposedSolution);
                        exclusion.addNumber(newProposedSolution);
                    }
                }
            }

            puzzle = createPuzzleMultiplication(factor1, factor2, options);
        }
        catch (GenerationSeemsImpossibleException e)
        {
            // With throwExceptions set, the failure is rethrown unchecked. Otherwise it is logged
            // and the fixed round 4 × 100 = 400 is returned, with 400 as the first option.
            if (throwExceptions) throw new RuntimeException(e);
            ExceptionHandler.logAndSendException(e);

            int factor1 = 4;
            int factor2 = 100;

            ArrayList<Integer> options = new ArrayList<Integer>();
            options.add(400); options.add(200); options.add(300); options.add(40);

            puzzle = createPuzzleMultiplication(factor1, factor2, options);
        }

        return puzzle;
    }

    /**
     * The bounds are the minimum factor and the product maximum divided by it, e.g. 2 and 10 / 2 =
     * 5 at level 0.
     */
    private int getFactorLikeArndt(int level)
    {
        int min = getMinimumFactor(level);
        int max = getMultiplicationMaximum(level) / min;

        return random.get(min, max);
    }

    /**
     * floor(level / 2 + 4): 4 at level 0 and 29 at level 50.
     */
    private int getMultiplicationMinimum(int level)
    {
        int minimum;

        minimum = (int) Math.floor(level / 2.0 + 4);

        return minimum;
    }

    /**
     * Product ceiling, also used as the exclusion's maximum and as the top of the DEFAULT range.
     */
    private int getMultiplicationMaximum(int level)
    {
        return level+10;
    }



    /**
     * The result is recomputed from the factors, so it always equals their product, fallback
     * included.
     */
    private PuzzleMathRound createPuzzleMultiplication(int factor1, int factor2, ArrayList<Integer> options)
    {
        return createPuzzle(PUZZLE_TYPE.MULTIPLICATION, factor1, factor2, factor1*factor2, options);
    }

    /**
     * floor((level + 10)^0.4 - 4), but at least 2. It stays 2 through level 119, first becomes 3
     * at level 120 where 130^0.4 passes 7, and is 4 at level 200.
     */
    private int getMinimumFactor(int level)
    {
        return Math.max((int) Math.floor(Math.pow(level + 10, 0.4) - 4), 2);
    }
}
