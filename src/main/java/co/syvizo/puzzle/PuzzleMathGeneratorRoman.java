/*
 * Makes a Roman-numeral addition puzzle. It runs the addition generator with the same arguments,
 * then changes only the type of the round it gets back, so all numbers and offered answers come
 * from the addition logic.
 */
package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

public class PuzzleMathGeneratorRoman extends PuzzleMathGenerator {

    /**
     * @see PuzzleMathGeneratorAddition
     */
    @Override
    public PuzzleMathRound generatePuzzle(int level, int possibleSolutionAmount, int lastSolution, boolean rethrowException) {

        PuzzleMathGeneratorAddition puzzleZahlenraetsel = new PuzzleMathGeneratorAddition();
        // Fallback handling and rethrowing happen inside the addition generator before this method
        // receives the round.
        PuzzleMathRound pm = puzzleZahlenraetsel.generatePuzzle(level, possibleSolutionAmount, lastSolution, rethrowException);

        //change the puzzle-type only
        pm.setType(PuzzleTypeRomanAddition.getInstance());

        return pm;

    }

    /**
     * @see PuzzleMathGeneratorRoman
     */
    @Override
    public PuzzleRound generatePuzzle(PuzzleController pc, int lastSolution, boolean rethrowException) {
        // The level comes from the controller's current settings, with up to 5 offered answers.
        return generatePuzzle(pc.getCurrentPuzzleSettings().getLevel(), 5, lastSolution, rethrowException);
    }
}
