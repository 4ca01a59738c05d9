/*
 * Checked exception naming, by enum name, the co.syvizo.m.alg PuzzleType whose round could not be
 * created.
 */
package co.syvizo.exceptions;

import co.syvizo.m.alg.enums.PuzzleType;

public class PuzzleRoundCreationException extends Exception {

	public PuzzleRoundCreationException(PuzzleType type) {
		super("Could not create a puzzle round with type = " + type.name() + "!");
	}


}
