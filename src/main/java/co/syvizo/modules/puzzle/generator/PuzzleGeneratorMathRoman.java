/*
 * Produces an addition round through the inherited addition generator and relabels it as
 * Roman-numeral addition, leaving operands and options as generated.
 */
package co.syvizo.modules.puzzle.generator;

import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;

public class PuzzleGeneratorMathRoman extends PuzzleGeneratorMathAddition
{
    public PuzzleGeneratorMathRoman(PUZZLE_MODE puzzleMode, IOptionsCalculatorMath numberOfOptionsCalculator)
    {
        super(puzzleMode, numberOfOptionsCalculator);
    }

    @Override
    public PuzzleMathRound generatePuzzle(int level, int previousResult, boolean throwExceptions)
    {
        // If the addition generator throws, the type is never set.
        PuzzleMathRound round = super.generatePuzzle(level, previousResult, throwExceptions);
        round.setType(PUZZLE_TYPE.ROMAN_ADDITION);
        return round;
    }

}
