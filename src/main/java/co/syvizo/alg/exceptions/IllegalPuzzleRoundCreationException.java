package co.syvizo.alg.exceptions;

import co.syvizo.alg.enums.PuzzleType;

/**
 * If a was to create a new puzzle round with a given puzzle in mind,
 * but was not suited for it (perhaps due the old entity the GUI tried to reuse <br>
 */
public class IllegalPuzzleRoundCreationException extends Exception {

    /**
     * type must not be null, since type.name() would throw NullPointerException while the message
     * is built.
     */
    public IllegalPuzzleRoundCreationException(PuzzleType type){
        super("Could not create a puzzle round with type = " + type.name() + "!");
    }

    /**
     * The extra message follows on its own line after the fixed first line.
     */
    public IllegalPuzzleRoundCreationException(PuzzleType type, String message){
        super("Could not create a puzzle round with type = " + type.name() + "!" + "\n" +
                message);
    }


}
