/*
 * Math-puzzle handler that keeps the current math round together with the settings for its mode
 * and type, and checks a selected option against that round. On a correct answer it finishes the
 * round and then either ends the game or asks the puzzle controller for the next round. When a
 * finished round is written to the database, its duration is graded against the target time, the
 * level may be adjusted, and both the settings and the round are saved.
 */
package co.syvizo.controller;

import co.syvizo.activity.AbstractPuzzleActivity;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.modules.puzzle.math.MathLevelCalculator;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class MathSolutionHandler extends SolutionHandler {

	private static final LLog LOG = LLogImpl.getLogger(MathSolutionHandler.class);

	private PuzzleMathRound currentRound;
	private PuzzleMathSettings settings;
	
	/**
	 * Stays -1 until a correct solution has been handled.
	 */
	private int lastRoundId = -1;
	
	/**
	 * Create a MathSolutionHandler with a round (standard case)
	 * @param currentRound The current round.
	 */
	public MathSolutionHandler(PuzzleMathRound currentRound) {
		this.currentRound = currentRound;
		PuzzleMathSettingsController controller = new PuzzleMathSettingsController();
		settings = controller.findOrCreateSettings(currentRound.getMode(), currentRound.getType());
		
		handledSolutions = 0;
	}
	
	/**
	 * Leaves the round and settings null, so setCurrentRound must run before anything that reads
	 * them.
	 */
	public MathSolutionHandler() {
		handledSolutions = 0;
	}

	@Override
	protected void handleCorrectSolution(AbstractPuzzleActivity activity, PuzzleController mathPuzzleController, PuzzleTiming timer) {
		// The id is captured before finishRound is called, so getLastRoundId reports the round
		// just solved.
		lastRoundId = getCurrentRound().getId();
		finishRound(getCurrentRound(), timer);
		LOG.d("Finish on right.");
		
		boolean isGameFinished = isGameFinished();
		activity.onCorrectSolutionFinishedRound(isGameFinished);
		
		if (isGameFinished) {
			resetRoundRepetitionCount();

			int solveTime = getCurrentRound().getDuration();
			activity.onFinishedGame(false, solveTime);
		} else {
			activity.updateToast();
			try {
				PuzzleRound nextRound = mathPuzzleController.getNextPuzzleRound();
				activity.onStartRound(nextRound);
			} catch (PuzzleRoundRetrievalException e) {
				LOG.e("Could not retrieve a round, so finish the activity!");
				activity.finish();
			}
		}
	}

	@Override
	protected boolean isOptionCorrect(int selected) {
		return currentRound.solved(selected);
	}

	@Override
	protected void updateAndWriteCurrentRoundIntoDb(PuzzleRound clonedPuzzleRound, PUZZLE_SOLUTION_TYPE solutionType, int wrongSelections, int duration, int resetAfter) {
		PuzzleMathRound clonedRound = (PuzzleMathRound) clonedPuzzleRound;
		LOG.d("Finished in " + duration + "msec,  and " + solutionType);
		
		if (clonedRound != null) {
			clonedRound.setResetAfter(resetAfter);
			clonedRound.setDuration(duration);
			clonedRound.setSolutionType(solutionType);
			clonedRound.setWrongSelections(wrongSelections);

			PUZZLE_SOLUTION_TIME solutionTime;
			// Example with target 4000 and a flow factor of 1: the limit is 11000, so a duration
			// of 12000 grades as MAX_PLAUSIBLE_TIME, 5000 as OFF_TIME and 3000 as IN_TIME.
			if (duration > getMaxPlausibleSolveTime(clonedRound.getTargetDuration())) {	
				solutionTime = PUZZLE_SOLUTION_TIME.MAX_PLAUSIBLE_TIME;
			} else if (duration > clonedRound.getTargetDuration()) {
				solutionTime = PUZZLE_SOLUTION_TIME.OFF_TIME;
			} else {
				solutionTime = PUZZLE_SOLUTION_TIME.IN_TIME;
			}
			
			PuzzleMathSettingsController controller = new PuzzleMathSettingsController();

			boolean solvedRight = clonedRound.wasSolvedCorrectly();
			// A round counts as fast only when it is both correct and in time.
			boolean fast = solvedRight && solutionTime == PUZZLE_SOLUTION_TIME.IN_TIME;
			
			// The level changes only for solution types the calculator accepts, and the target
			// comes from the settings controller rather than from the round.
			if (MathLevelCalculator.shouldLevelBeAdjusted(solutionType)) {
				MathLevelCalculator adjuster = new MathLevelCalculator(clonedRound, settings);
				int target = controller.getTargetDuration(clonedRound.getType());
				adjuster.changeLevel(fast, target, duration);
				settings.setLastCorrect(fast);
			}

			clonedRound.setSolutionTime(solutionTime);
			// The end level is read after any adjustment, so it reflects the new level.
			clonedRound.setEndLevel(settings.getLevel());
			controller.updateSettings(settings);

			PuzzleMathRoundDao.update(clonedRound);
		}
	}

	@Override
	protected int getMaxPlausibleSolveTime(int targetDuration) {
		// The base time is scaled up with the absolute flow amount
		int maxPlausibleSolveTimeBase = Math.max(9000, (int) (targetDuration * 1.5) + 5000);
		// Example: a flow amount of -5 gives round(3 / 1.5) = 2. Any absolute flow amount of 4 or
		// less gives a factor of 1.
		long factor = Math.max(1L, Math.round((Math.abs(settings.getFlowAmount()) - 2) / 1.5));
		return (int) (maxPlausibleSolveTimeBase * factor);
	}

	@Override
	public void setCurrentRound(PuzzleRound round) {
		// Throws ClassCastException for a round that is not a math round. The settings are
		// reloaded and both counters reset for the new round.
		currentRound = (PuzzleMathRound) round;
		PuzzleMathSettingsController controller = new PuzzleMathSettingsController();
		settings = controller.findOrCreateSettings(round.getMode(), round.getType());
		
		handledSolutions = 0;
		wrongSelections = 0;
	}
	
	@Override
	public PUZZLE_MODE getCurrentRoundMode() {
		return currentRound.getMode();
	}
	
	@Override
	public PuzzleMathRound getCurrentRound() {
		return currentRound;
	}

	@Override
	public int getLastRoundId() {
		return lastRoundId;
	}

}
