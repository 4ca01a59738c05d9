/*
 * Checked exception naming the puzzle type whose round could not be built. The second constructor
 * appends extra detail on a new line.
 */
package co.syvizo.modules.puzzle.exceptions;

import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

public class IllegalPuzzleRoundCreationException extends Exception {

    public IllegalPuzzleRoundCreationException(PUZZLE_TYPE type) {
        super("Could not create a puzzle round with type = " + type.name() + "!");
    }

    public IllegalPuzzleRoundCreationException(PUZZLE_TYPE type, String message) {
        super("Could not create a puzzle round with type = " + type.name() + "!" + "\n" + message);
    }
}
