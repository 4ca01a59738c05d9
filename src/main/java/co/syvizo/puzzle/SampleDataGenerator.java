/*
 * Drives a PuzzleMathController through 2000 simulated rounds in three batches of 400, 800 and
 * 800, changing its target duration at random between batches. Each simulated round may reset the
 * controller's repetition and practice id, and it moves the current round's start time back by a
 * random amount.
 */
package co.syvizo.puzzle;

import android.content.Context;

import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.database.model.SOLVE_TIME_ANSWER;

import java.util.List;
import java.util.Random;

/**
 * Generates sample data with {@link PuzzleMathController}
 */
public class SampleDataGenerator {
	private void changeTargetDuration(PuzzleMathController puzzleController, Random rand) {
		for (PUZZLE_MODE mode : PUZZLE_MODE.values()) {
			for (PUZZLE_TYPE type : PUZZLE_TYPE.values()) {
				puzzleController.adjustTargetDuration(
						SOLVE_TIME_ANSWER.values()[rand.nextInt(SOLVE_TIME_ANSWER.values().length)], false, false);
			}
		}
	}

	private void createRandomRound(PuzzleMathController puzzleController, Random rand,
								   int timeMinimum, int timeMaximum) {
		// One draw in ten (nextInt(10) gives 0 to 9) resets the repetition and practice id.
		if (rand.nextInt(10) == 0) {
			puzzleController.resetRoundRepetitionAndPracticeId();
		}

		if (rand.nextInt(5) > 0) {
			PuzzleMathRound round = puzzleController.getCurrentRound();
			List<Integer> options = round.getOptions();
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).equals(round.getSolution())) {
					break;
				}
			}
		}

		boolean correct = false;
		long time = System.currentTimeMillis();
		// nextInt(24) gives 0 to 23, so at most 23 hours are subtracted here.
		time -= rand.nextInt(24) * 60 * 60 * 1000L; // up to a day in the past
		// The 1000L factor makes the last multiply long: 364 days is 31,449,600,000 ms, beyond int
		// range.
		time -= rand.nextInt(365) * 24 * 60 * 60 * 1000L; // up to a year in the past

		PuzzleMathRound round = puzzleController.getCurrentRound();
		round.setStartTime(time);

	}

	public void run(Context c) {
		PuzzleMathController puzzleController = new PuzzleMathController(c);
		// Seeding with the current time makes each run produce different data.
		Random rand = new Random(System.currentTimeMillis());

		for (int i = 0; i < 400; ++i) {
			createRandomRound(puzzleController, rand, 2500, 5000);
		}

		changeTargetDuration(puzzleController, rand);

		for (int i = 0; i < 800; ++i) {
			createRandomRound(puzzleController, rand, 4000, 8000);
		}

		changeTargetDuration(puzzleController, rand);

		for (int i = 0; i < 800; ++i) {
			createRandomRound(puzzleController, rand, 1500, 3000);
		}
	}
}
