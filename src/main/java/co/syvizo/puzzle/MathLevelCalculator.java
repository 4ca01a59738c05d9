/*
 * Adapts the difficulty level of math puzzles by tracking a signed flow in the settings object.
 * changeLevel derives a step of 1 to 3 from answer speed and then updates the flow. A change of
 * direction may reset the level to a saved restore level; otherwise the level moves by a capped
 * Fibonacci value of the flow and a user level is recomputed. In lock-screen mode a falling flow
 * is damped using counts of recent rounds from the shared DAO.
 */
package co.syvizo.puzzle;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.database.model.PuzzleMathSettings;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.util.LLog;
import co.syvizo.util.MathUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Utility class that is responsible for calculating the next level for math
 * packs.
 * 
 * Calls to {@link #changeLevel(boolean, int, int)} are required to adapt the
 * level.
 */
public class MathLevelCalculator {

	/**
	 * Length of a month (31 days) expressed in milliseconds.
	 */
	private static final long MONTH = 31 * 24 * 60 * 60 * 1000L;
	/**
	 * Weight for the month's solved-minus-unsolved count when damping a falling flow; the week
	 * count gets the heavier weight of 12.
	 */
	private static final double MONTH_MULTIPLICATIOR = 5.0;
	/**
	 * Length of a week expressed in milliseconds.
	 */
	private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;
	private static final double WEEK_MULTIPLICATOR = 12.0;
	
	private static UYBRuntimeExceptionDao<PuzzleMathRound, Integer> roundDao = DaoManager
			.getPuzzleMathRoundDao();
	
	private static final LLog LOG = LLog.getLogger(MathLevelCalculator.class);

	/**
	 * Mutated in place: flow, level, restore level and user level are written here, and this class
	 * never saves it.
	 */
	private PuzzleMathSettings settings;
	private PuzzleMathRound round;

	public MathLevelCalculator(PuzzleMathRound round, PuzzleMathSettings settings) {
		this.round = round;
		this.settings = settings;
	}
	
	/**
	 * Runs only for a negative stored flow, so it returns the damped magnitude negated. Counts are
	 * limited to rounds with the current target duration.
	 */
	private double adjustDecreasingFlowWithDampening(double currentFlow, int targetDuration) {
		int solvedLastMonth = countPastPuzzles(true, MONTH, targetDuration);
		int unsolvedLastMonth = countPastPuzzles(false, MONTH, targetDuration);
		double monthAdjustment = (solvedLastMonth - unsolvedLastMonth) * MONTH_MULTIPLICATIOR;
		
		int solvedLastWeek = countPastPuzzles(true, WEEK, targetDuration);
		int unsolvedLastWeek = countPastPuzzles(false, WEEK, targetDuration);
		double weekAdjustment = (solvedLastWeek - unsolvedLastWeek) * WEEK_MULTIPLICATOR;
		
		// The combined score must reach about e^3 (about 20.1) before any damping applies.
		// Example: month 4 solved, 1 unsolved gives 15; week 2 solved, 0 unsolved gives 24; ln(39)
		// - 2 = 1.66, floored to 1. A zero or negative score yields -Infinity or NaN, which ends
		// as no adjustment.
		double adjustment = Math.max(0, Math.floor(Math.log(monthAdjustment + weekAdjustment) - 2));
		
		LOG.e("adjustment: " + adjustment + " -- solvedLastMonth: " + solvedLastMonth + " unsolvedLastMonth: " + unsolvedLastMonth + " solvedLastWeek: " + solvedLastWeek + " unsolvedLastWeek: " + unsolvedLastWeek);
		
		// Damping never lowers the magnitude below 2; with adjustment 1, a flow of 5 becomes 4 and
		// is returned as -4.
		return -1 * (adjustment > 0 ? Math.max(2, currentFlow - adjustment) : currentFlow);
	}

	public static boolean shouldLevelBeAdjusted(PUZZLE_SOLUTION_TYPE solutionType) {
		return solutionType != PUZZLE_SOLUTION_TYPE.SKIPPED
				&& solutionType != PUZZLE_SOLUTION_TYPE.SKIPPED_HOME;
	}

	/**
	 * A speed bonus applies only to rising answers that beat the target by at least 500, took
	 * under 70% of it, and only while the flow is below 13.
	 */
	private boolean shouldFlowBeAdjusted(boolean up, int targetDuration, int solveTime) {
		return up && targetDuration > 0 && solveTime > 0 && targetDuration - solveTime >= 500 && settings.getFlowAmount() < 13
				&& (double) solveTime / targetDuration < 0.7f;
	}
	
	private int adjustFlow(int targetDuration, int solveTime) {
		// Step = round(target/1000 * (1 - solve/(1.7*target))), clamped to 1..3. Example: target
		// 10000 and solve 3000 give 8.2, clamped to 3; target 2000 and solve 1000 give 1.4,
		// rounded to 1.
		int flowAdjustment = Math.max(1 , Math.min(3, (int) Math.round((targetDuration / 1000.0) * (1 - (solveTime / (targetDuration * 1.7))))));
		LOG.v("Flow adjustment: " + flowAdjustment + " targetDuration: " + targetDuration + " solveTime: " + solveTime);
		return flowAdjustment;
	}
	
	private int calculateFlow(boolean up, int targetDuration, int solveTime) {
		int flowAdjustment = 1;
		if (shouldFlowBeAdjusted(up, targetDuration, solveTime)) {
			flowAdjustment = adjustFlow(targetDuration, solveTime);
		}
		return flowAdjustment;
	}
	
	private boolean shouldFlowBeDampened() {
		return settings.getMode() == PUZZLE_MODE.LOCK_SCREEN;
	}
	
	private boolean flowDecreasing() {
		return settings.getFlowAmount() < 0;
	}
	
	/**
	 * Lock-screen variant: the first answer against the current direction only halves the flow,
	 * and a second one in a row flips its sign and requests a reset. Halving floors toward
	 * negative infinity, so 7 becomes 3 and -7 becomes -4.
	 */
	private boolean determineLevelResetWithDampening(boolean up, int flowAdjustment) {
		boolean levelReset = false;
		if (settings.getFlowAmount() >= 0) {
			if (up) {
				settings.setFlowAmount(Math.min(25, settings.getFlowAmount() + flowAdjustment));
			} else {
				if (settings.isLastCorrect()) {
					settings.setFlowAmount(Math.min(25, Math.max(1, (int) Math.floor(settings.getFlowAmount() / 2.0))));
				} else {
					settings.setFlowAmount(-2);
					levelReset = true;
				}
			}
		} else {
			if (up) {
				if (settings.isLastCorrect()) {
					settings.setFlowAmount(2);
					levelReset = true;
				} else {
					settings.setFlowAmount(Math.max(-25, Math.min(-1, (int) Math.floor(settings.getFlowAmount() / 2.0))));
				}
			} else {
				settings.setFlowAmount(Math.max(-25, settings.getFlowAmount() - 1));
			}
		}
		
		// The restore level is refreshed only when this answer repeats the previous outcome and no
		// reset happened.
		if (settings.isLastCorrect() == up && !levelReset) settings.setRestoreLevel(settings.getLevel());
		return levelReset;
	}
	
	/**
	 * Non-damped variant: any change of direction sets the flow to +2 or -2 and requests a reset.
	 * Continuing the same way grows the magnitude, capped at 25, and records the restore level.
	 */
	private boolean determineLevelReset(boolean up, int flowAdjustment) {
		boolean levelReset = false;
		if (settings.getFlowAmount() >= 0) {
			if (up) {
				settings.setFlowAmount(Math.min(25, settings.getFlowAmount() + flowAdjustment));
				settings.setRestoreLevel(settings.getLevel());
			} else {
				settings.setFlowAmount(-2);
				levelReset = true;
			}
		} else {
			if (!up) {
				settings.setFlowAmount(Math.max(-25, settings.getFlowAmount() - 1));
				settings.setRestoreLevel(settings.getLevel());
			} else {
				settings.setFlowAmount(2);
				levelReset = true;
			}
		}
		return levelReset;
	}
	
	/**
	 * Step size is the Fibonacci value of the rounded flow magnitude, capped at 200000; the
	 * direction comes from the stored flow, and the level is floored at 1.
	 */
	private int calculateNewDifficultyLevel(double currentFlow) {
		int fibonacci = Math.min(MathUtils.fibonacci((int) Math.round(Math.abs(currentFlow))), 200000);
		int level = settings.getLevel();
		int newDifficultyLevel = Math.max(1, (settings.getFlowAmount() >= 0 ? 1 : -1) * fibonacci + level);
		return newDifficultyLevel;
	}
	
	private void resetLevel() {
		LOG.e("level reset! current level: " + settings.getLevel());
		int newDifficultyLevel = settings.getRestoreLevel();
		LOG.e("reset level: " + newDifficultyLevel);
		settings.setLevel(Math.max(1, newDifficultyLevel));
	}
	
	private void setNewLevel() {
		double currentFlow = settings.getFlowAmount();
		if (flowDecreasing() && shouldFlowBeDampened()) {
			currentFlow = adjustDecreasingFlowWithDampening(Math.abs(currentFlow), settings.getTargetDuration());
		}
		LOG.e("currentFlow: " + currentFlow + " getFlowAmount: " + settings.getFlowAmount());
		LOG.e("current level: " + settings.getLevel());
		int newDifficultyLevel = calculateNewDifficultyLevel(currentFlow);
		
		LOG.e("newLevel: " + newDifficultyLevel);
		settings.setLevel(newDifficultyLevel);
		int newUserLevel = getNewUserLevel(settings.getUserLevel(), newDifficultyLevel);
		settings.setUserLevel(newUserLevel);
	}
	
	/**
	 * The flow update must come first, since it decides on the reset and leaves the flow that
	 * setNewLevel reads.
	 */
	private void calculateNewLevel(boolean up, int flowAdjustment) {
		boolean levelReset = false;
		if (shouldFlowBeDampened()) {
			levelReset = determineLevelResetWithDampening(up, flowAdjustment);
		} else {
			levelReset = determineLevelReset(up, flowAdjustment);
		}
	
		if (levelReset) {
			resetLevel();
		} else {
			setNewLevel();
		}
	}

	/**
	 * Entry point per answered round; the durations only affect the flow step when up is true.
	 */
	public void changeLevel(boolean up, int targetDuration, int solveTime) {
		int flowAdjustment = calculateFlow(up, targetDuration, solveTime);
		calculateNewLevel(up, flowAdjustment);
	}

	private int getNewUserLevel(int currentUserLevel, int currentDifficultyLevel) {
		// Must be >= 1
		int newUserLevel = Math.max(1, currentUserLevel);
				
		// Hysteresis: climb while difficulty is at least 1.7^(u+1.5)*2.941..., then fall while it
		// is at most 1.69^(u+0.5)*1.953.... For user level 1 these are about 11.08 and 4.29, so
		// difficulty 12 raises it to 2.
		while (Math.max(1, currentDifficultyLevel) >= Math.pow(1.7, (newUserLevel * 1.0) + 1.5) * 2.94117647058824) {
			newUserLevel++;
		}
		
		while (Math.max(1, currentDifficultyLevel) <= Math.pow(1.69, (newUserLevel * 1.0) + 0.5) * 1.95266272189349) {
			newUserLevel--;
		}
		
		return Math.max(1, newUserLevel);
	}

	private int countPastPuzzles(boolean solved, long timespan, int targetTime) {
		int numOfPastPuzzles = 0;
		try {
			numOfPastPuzzles = queryDatabaseForPastPuzzles(solved, timespan, targetTime);
		} catch (SQLException e) {
			ExceptionHandler.logAndSendException(e);
		}
		return numOfPastPuzzles;
	}
	
	private int queryDatabaseForPastPuzzles(boolean solved, long timespan, int targetTime) throws SQLException {
		QueryBuilder<PuzzleMathRound, Integer> query = buildDatabaseQueryForPastPuzzles(solved,
				timespan, targetTime);
		String statement = query.prepareStatementString();
		LOG.v("Query database: " + statement);
		GenericRawResults<String[]> result = roundDao.queryRaw(statement);
		return Integer.parseInt(result.getFirstResult()[0]);
	}
	
	
	private QueryBuilder<PuzzleMathRound, Integer> buildDatabaseQueryForPastPuzzles(
			boolean solved, long timespan, int targetTime) throws SQLException {
		// Compares with one below the current level: solved rounds must have started at or above
		// it, unsolved ones at or below it.
		int level = settings.getLevel() - 1;

		PUZZLE_MODE mode = round.getMode();
		PuzzleType type = round.getType();

		QueryBuilder<PuzzleMathRound, Integer> query = roundDao.queryBuilder();
		query.selectRaw("COUNT(*)");
		Where<PuzzleMathRound, Integer> where = query.where();
		where.gt("startTime", System.currentTimeMillis() - timespan);
		where.and();
		if (solved) {
			where.ge("startLevel", level);
		} else {
			where.le("startLevel", level);
		}
		where.and();
		where.eq("mode", mode);
		where.and();
		where.eq("type", type.getRawType());
		where.and();
		where.eq("targetDuration", targetTime);
		// Solved means flawless and in time; the unsolved branch takes the rest: wrong selections,
		// either skip type, or flawless but late.
		if (solved) {
			where.and();
			where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED);
			where.and();
			where.eq("wrongSelections", 0);
			where.and();
			where.eq("solutionTime", PUZZLE_SOLUTION_TIME.IN_TIME);
		} else {
			where.and(where, where.or(
					where.and(where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED),
							where.gt("wrongSelections", 0)),
					where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SKIPPED),
					where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SKIPPED_HOME),
					where.and(where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED),
							where.eq("wrongSelections", 0),
							where.ne("solutionTime",
									PUZZLE_SOLUTION_TIME.IN_TIME))));
		}
		return query;
	}

	/**
	 * Adds the mode and type filters only when non-null, joining them with AND, and keeps rounds
	 * whose level rose or fell. Returns the newest one's start time, or 0 when none exists or the
	 * query fails.
	 */
	private static Long findLastLevelChange(PUZZLE_MODE mode, PUZZLE_TYPE type, boolean up) {
		try {
			QueryBuilder<PuzzleMathRound, Integer> query = roundDao.queryBuilder();
			Where<PuzzleMathRound, Integer> where = query.where();

			boolean andNecessary = false;

			if (mode != null) {
				where.eq("mode", mode);
				andNecessary = true;
			}

			if (type != null) {
				if (andNecessary)
					where.and();
				where.eq("type", type);
				andNecessary = true;
			}

			if (andNecessary)
				where.and();
			if (up)
				where.raw("endLevel > startLevel");
			else
				where.raw("endLevel < startLevel");

			query.orderBy("startTime", false);

			query.limit(Long.valueOf(1));
			List<PuzzleMathRound> fastestUploadsFromDb = roundDao.query(query.prepare());

			if (fastestUploadsFromDb.size() == 1) {
				return fastestUploadsFromDb.get(0).getStartTime();
			} else {
				return Long.valueOf(0);
			}
		} catch (SQLException e) {
			ExceptionHandler.logAndSendException(e);
			return Long.valueOf(0);
		}
	}

	public static Long findLastLevelDown(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		return findLastLevelChange(mode, type, false);
	}

	public static Long findLastLevelUp(PUZZLE_MODE mode, PUZZLE_TYPE type) {
		return findLastLevelChange(mode, type, true);
	}
}
