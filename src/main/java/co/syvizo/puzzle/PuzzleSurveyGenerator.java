/*
 * A puzzle generator whose generatePuzzle always returns null for any controller, last solution or
 * failure flag, without throwing.
 */
package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.exceptions.PuzzleRoundCreationException;

public class PuzzleSurveyGenerator extends PuzzleGenerator {

    @Override
    public PuzzleRound generatePuzzle(PuzzleController controller, int lastSolution, boolean throwOnFailure) throws PuzzleRoundCreationException {
        return null;
    }
}
