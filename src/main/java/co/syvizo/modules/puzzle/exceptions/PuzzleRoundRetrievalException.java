/*
 * Checked exception naming the puzzle mode whose round could not be retrieved. The two-argument
 * constructor adds detail text on a new line.
 */
package co.syvizo.modules.puzzle.exceptions;

import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;

public class PuzzleRoundRetrievalException extends Exception {

    public PuzzleRoundRetrievalException(PUZZLE_MODE puzzleMode) {
        super("Could not retrieve a puzzle round with mode = " + puzzleMode.name() + "!");
    }

    public PuzzleRoundRetrievalException(PUZZLE_MODE puzzleMode, String s) {
        super("Could not retrieve a puzzle round with mode = " + puzzleMode.name() + "!" + "\n" + s);
    }
}
