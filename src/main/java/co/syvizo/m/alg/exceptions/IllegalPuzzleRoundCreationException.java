package co.syvizo.m.alg.exceptions;

import co.syvizo.m.alg.enums.PuzzleType;

public class IllegalPuzzleRoundCreationException extends Exception {

    /**
     * Constructor for this exception
     * @param toCreate The PuzzleType to create
     * @param reason A very detailed description of the problem
     */
    public IllegalPuzzleRoundCreationException(PuzzleType toCreate, String reason) {
        // toCreate.name() throws NullPointerException on a null type before this exception exists;
        // the reason follows on its own line.
        super("Could not create a puzzle round with type = " + toCreate.name() + "!" + '\n' + reason);
    }
}
