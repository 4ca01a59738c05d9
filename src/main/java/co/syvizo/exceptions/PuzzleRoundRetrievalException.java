/*
 * Checked exception that takes co.syvizo.puzzle.PuzzleType and reports the enum name returned by
 * its getRawType.
 */
package co.syvizo.exceptions;

import co.syvizo.puzzle.PuzzleType;

public class PuzzleRoundRetrievalException extends Exception {

	public PuzzleRoundRetrievalException(PuzzleType type) {
		super("Could not retrieve a puzzle round with type = " + type.getRawType().name() + "!");
	}

}
