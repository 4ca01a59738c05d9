/*
 * Abstract base for puzzle generators; subclasses build a round from the controller and recall
 * level using the random field.
 */
package co.syvizo.puzzle;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.exceptions.PuzzleRoundCreationException;

/**
 * Generate random puzzles.
 */
public abstract class PuzzleGenerator {

	protected Randomizer random;

	public PuzzleGenerator() {
		this.random = new JavaRandomizer();
	}

	/**
	 * Lets a caller supply its own Randomizer instead of the Math.random-backed default.
	 */
	public PuzzleGenerator(Randomizer randomizer) {
		this.random = randomizer;
	}

	public abstract PuzzleRound generatePuzzle(PuzzleController controller, int recallLevel,
			boolean useRecallLevel) throws PuzzleRoundCreationException;
}
