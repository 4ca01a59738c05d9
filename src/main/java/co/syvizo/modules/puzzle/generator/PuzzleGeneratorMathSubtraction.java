/*
 * Builds a multiple-choice subtraction round. The difference and the subtrahend are drawn from one
 * level-dependent range, and the pair is kept only when their sum, the minuend, fits the level's
 * bounds and passes random checks on zero digits and carries. The answer list starts with the
 * difference and is filled with distinct proposals, each either a one-digit variation or a fresh
 * draw from the operand range, screened by a shared NumberExclusion. Generation failures throw
 * GenerationSeemsImpossibleException, which is rethrown wrapped or replaced by a fixed round.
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

public class PuzzleGeneratorMathSubtraction extends PuzzleGeneratorMath
{
    public PuzzleGeneratorMathSubtraction(PUZZLE_MODE puzzleMode, IOptionsCalculatorMath numberOfOptionsCalculator)
    {
        super(puzzleMode, numberOfOptionsCalculator);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int previousResult, boolean throwExceptions)
    {
        PuzzleMathRound puzzle;

        // Chance of rejecting a pair without a carry: 0 at level 0 and 1 - 200/400 = 0.5 at level
        // 200.
        final double PROBABILITY_FOR_CARRY = 1 - 200.0/(level + 200.0);
        final double PROBABILITY_FOR_ZERO = 100.0/(level + 100);

        try {
            // Chance of rejecting a pair that contains a zero digit: 0 at level 0 and 0.5 at level
            // 100.
            final double PROBABILITY_FOR_ZERO_IN_ONE_DIGIT = 1d - PROBABILITY_FOR_ZERO;

            int solutionAmount = numberOfOptionsCalculator.calculateNumberOfOptions(level);
            Integer summand1 = null, summand2 = null, result = null;
            ArrayList<Integer> options = null;

            boolean generatedOperands = false;


            /* Generate operands */
            {
                int infinityPreventionCounter = 0;
                while (true)
                {
                    // Checked before counting, so up to 1001 pairs are drawn before giving up.
                    if (infinityPreventionCounter > 1000)
                    {
                        throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.SUBTRACTION, summand2, summand1, result, options));
                    }
                    infinityPreventionCounter++;

                    // result is the difference and summand1 the subtrahend. At level 0 both come
                    // from the range 1 to 9, and their sum must fall between 4 and 10.
                    result = getSummandLikeArndt(level);
                    summand1 = getSummandLikeArndt(level);

                    // The carry and zero checks look at the difference and the subtrahend, the two
                    // numbers whose sum forms the minuend.
                    if (result != previousResult &&
                            result + summand1 <= (level + 10) &&
                            result + summand1 >= (level / 2 + 4) &&
                            !((containsZero(result) || containsZero(summand1)) && (random.get() < PROBABILITY_FOR_ZERO_IN_ONE_DIGIT)) &&
                            (hasCarry(result, summand1) || !(random.get() < PROBABILITY_FOR_CARRY)))
                    {
                        generatedOperands = true;
                    }

                    if (generatedOperands)
                    {
                        break;
                    }
                }
            }

            /* Generate solutions */
            {
                options = new ArrayList<Integer>( solutionAmount );

                NumberExclusion exclusion = new NumberExclusion();
                // Upper bounds are the level maximum and the minuend, and the lower bound is the
                // level minimum; for 6 - 2 = 4 at level 0 the values passed are 9, 6 and 1.
                exclusion.tightenMax(getSubtractionMaximum(level));
                exclusion.tightenMax(summand1 + result);
                exclusion.tightenMin(getSubtractionMinimum(level));

                {
                    options.add(result);
                    exclusion.addNumber(result);
                }

                /* Generate proposed solutions */
                while (solutionAmount > options.size())
                {
                    /* Choose how to generate proposed solution */
                    boolean onlyOneDifferentDigit;

                    // The chance of a one-digit variation, 1 - 80/(level + 80), is 0 at level 0
                    // and 0.5 at level 80. Otherwise a new value is drawn from the operand range.
                    if (random.get() <= 1-(80.0 / (level + 80.0)))
                    {
                        onlyOneDifferentDigit = true;
                    }
                    else
                    {
                        onlyOneDifferentDigit = false;
                    }



                    /* Generate solution by the chosen method */
                    Integer newProposedSolution = 0;
                    int infinityPreventionCounter = 0;

                    do
                    {
                        // Each method gets up to 1001 tries to find a value the exclusion allows.
                        if (infinityPreventionCounter > 1000)
                        {
                            throw new GenerationSeemsImpossibleException(generateExceptionMessage(PUZZLE_TYPE.SUBTRACTION, summand2, summand1, result, options));
                        }
                        infinityPreventionCounter++;

                        if (onlyOneDifferentDigit)
                        {
                            newProposedSolution = getOneDifferentDigit(options, exclusion);
                        }
                        else
                        {
                            newProposedSolution = getSummandLikeArndt(level);
                        }
                    }
                    while (newProposedSolution != null && exclusion.isNumberExcluded(newProposedSolution));

                    // A null proposal adds nothing, and the loop chooses a method again.
                    if (newProposedSolution != null)
                    {
                        options.add(newProposedSolution);
                        exclusion.addNumber(newProposedSolution);
                    }
                }

            }

            puzzle = createPuzzleSubtraction(summand1, result, options);
        }
        catch (GenerationSeemsImpossibleException e)
        {
            // With throwExceptions set, the failure is rethrown unchecked. Otherwise the fallback
            // round uses subtrahend 7 and difference 81, giving 88 - 7 = 81, with 81 first of
            // three options.
            if (throwExceptions) throw new RuntimeException(e);
            ExceptionHandler.logAndSendException(e);

            int summand1 = 7;
            int result = 81;

            ArrayList<Integer> options = new ArrayList<Integer>();
            options.add(result); options.add(80); options.add(85);


            puzzle = createPuzzleSubtraction(summand1, result, options);
        }



        return puzzle;
    }

    private int getSubtractionMaximum(int level)
    {
        // Operand maximum is level + 10 minus the minimum, e.g. 10 - 1 = 9 at level 0 and 60 - 11
        // = 49 at level 50.
        return level + 10 - getSubtractionMinimum(level);
    }

    private int getSubtractionMinimum(int level)
    {
        // floor((level + 5) / 5): 1 at level 0 and 11 at level 50.
        return (int) Math.floor((level + 5) / 5.0);
    }

    private int getSummandLikeArndt(int level)
    {
        int min = getSubtractionMinimum(level);
        int max = getSubtractionMaximum(level);

        return random.get(min, max);
    }

    /**
     * The minuend is rebuilt as subtrahend + difference and passed as the first operand, with the
     * subtrahend second and the difference as the result.
     */
    private PuzzleMathRound createPuzzleSubtraction(int subtrahend, int difference, ArrayList<Integer> options)
    {
        return createPuzzle(PUZZLE_TYPE.SUBTRACTION, subtrahend + difference, subtrahend, difference, options);
    }

}
