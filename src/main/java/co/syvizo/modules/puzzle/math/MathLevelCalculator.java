/*
 * Adjusts a math player's difficulty level and user level after a round, keeping all state in
 * PuzzleMathSettings. changeLevel first computes a flow step of 1 to 3, which is larger when a
 * solved puzzle finished well inside its target time. It then updates a signed flow amount that
 * grows with correct answers and goes negative with wrong ones. When two answers in a row go
 * against the current flow sign, the level resets to the stored restore level. Otherwise the level
 * moves by a Fibonacci number of the flow magnitude, with negative flow first dampened by counts
 * of recent rounds queried through ORMLite. The user level is then shifted to fit the new
 * difficulty.
 */
package co.syvizo.modules.puzzle.math;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.SemperDaoWrapper;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.math.MathUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public class MathLevelCalculator {

    /**
     * MONTH is 31 days in milliseconds, computed in long arithmetic. WEEK is computed in int, and
     * 604,800,000 still fits.
     */
    private static final long MONTH = 31L * 24 * 60 * 60 * 1000;
    private static final double MONTH_MULTIPLICATOR = 5;
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000;
    private static final double WEEK_MULTIPLICATOR = 12;

    private static final LLog LOG = LLogImpl.getLogger(MathLevelCalculator.class);

    /**
     * A single static DAO obtained at class load and shared by every instance.
     */
    private static SemperDao<PuzzleMathRound> roundDao = DaoManager.getPuzzleMathRoundDao();

    private PuzzleMathRound round;
    private PuzzleMathSettings settings;

    public MathLevelCalculator(PuzzleMathRound round, PuzzleMathSettings settings) {
        this.round = round;
        this.settings = settings;
    }

    /**
     * Rounds skipped in either way leave flow and level untouched.
     */
    public static boolean shouldLevelBeAdjusted(PUZZLE_SOLUTION_TYPE solutionType) {
        return solutionType != PUZZLE_SOLUTION_TYPE.SKIPPED && solutionType != PUZZLE_SOLUTION_TYPE.SKIPPED_HOME;
    }

    /**
     * up means the puzzle was solved. The flow step is computed before calculateNewLevel, which
     * updates the flow amount in settings.
     */
    public void changeLevel(boolean up, int targetDuration, long solveTime) {
        int flowAdjustment = calculateFlow(up, targetDuration, solveTime);
        calculateNewLevel(up, flowAdjustment);
    }

    private int calculateFlow(boolean up, int targetDuration, long solveTime) {
        int flowAdjustment = 1;

        if(shouldFlowBeAdjusted(up, targetDuration, solveTime)) {
            flowAdjustment = adjustFlow(targetDuration, solveTime);
        }

        return flowAdjustment;
    }

    private void calculateNewLevel(boolean up, int flowAdjustment) {
        // set flow & levelReset
        boolean levelReset = determineLevelResetWithDampening(up, flowAdjustment);

        if(levelReset) {
            resetLevel();
        } else {
            setNewLevel();
        }
    }

    /**
     * determines whether the flow should be adjusted, depending on the target duration of the puzzle and the actual solution time
     * @param up true if the player solved the puzzle
     * @param targetDuration target duration of the puzzle
     * @param solveTime actual solution time
     * @return true if the flow should be adjusted
     */
    private boolean shouldFlowBeAdjusted(boolean up, int targetDuration, long solveTime) {
        // Example: target 5000 ms and solve 3000 ms give a margin of 2000 (at least 500) and a
        // ratio of 0.6 (below 0.7), so the flow is adjusted if the flow amount is under 13.
        return up && targetDuration > 0 && solveTime > 0 && (targetDuration - solveTime) >= 500 && settings.getFlowAmount() < 13 && ((double) solveTime / targetDuration) < 0.7f;
    }

    private int adjustFlow(int targetDuration, long solveTime) {
        // Example: target 5000 and solve 3000 give 5 × (1 − 3000/8500) ≈ 3.24, which rounds to 3.
        // Target 2000 and solve 1000 give 2 × 0.706 ≈ 1.41, which rounds to 1. The result is
        // clamped to 1..3.
        double unclampedAdjustment = (((double) targetDuration / 1000) * (1 - ((double) solveTime / (targetDuration * 1.7))));
        int flowAdjustment = Math.max(1, Math.min(3, (int) Math.round(unclampedAdjustment)));

        LOG.v("Flow adjustment: " + flowAdjustment + " targetDuration: " + targetDuration + " solveTime: " + solveTime);
        return flowAdjustment;
    }


    /**
     * With flow ≥ 0, a correct answer adds the step, capped at 25. A first wrong answer halves the
     * flow, so 7 becomes 3 with a minimum of 1. A second wrong answer sets −2 and resets. With
     * negative flow, a second correct answer sets 2 and resets. A first correct answer halves
     * toward zero, so −7 becomes −4 with a maximum of −1. A wrong answer subtracts 1, down to −25.
     */
    private boolean determineLevelResetWithDampening(boolean up, int flowAdjustment) {
        boolean levelReset = false;
        if(settings.getFlowAmount() >= 0) {
            if(up) {
                settings.setFlowAmount(Math.min(25, settings.getFlowAmount() + flowAdjustment));
            } else {
                if(settings.isLastCorrect()) {
                    settings.setFlowAmount(Math.min(25, Math.max(1, (int) Math.floor(settings.getFlowAmount() / 2.0))));
                } else {
                    settings.setFlowAmount(-2);
                    levelReset = true;
                }
            }
        } else {
            if(up) {
                if(settings.isLastCorrect()) {
                    settings.setFlowAmount(2);
                    levelReset = true;
                } else {
                    settings.setFlowAmount(Math.max(-25, Math.min(-1, (int) Math.floor(settings.getFlowAmount() / 2.0))));
                }
            }
            else {
                settings.setFlowAmount(Math.max(-25, settings.getFlowAmount() - 1));
            }
        }

        // The restore level is saved only when this outcome repeats the previous one and no reset
        // happened.
        if(settings.isLastCorrect() == up && ! levelReset) {
            settings.setRestoreLevel(settings.getLevel());
        }
        return levelReset;
    }

    private void resetLevel() {
        LOG.v("level reset! current level: " + settings.getLevel());
        int newDifficultyLevel = settings.getRestoreLevel();
        LOG.v("reset level: " + newDifficultyLevel);

        // The restore level is clamped to at least 1.
        settings.setLevel(Math.max(1, newDifficultyLevel));
    }

    private void setNewLevel() {
        double currentFlow = settings.getFlowAmount();
        // The dampening works on the magnitude and returns a negative value.
        if(flowDecreasing()) {
            currentFlow = adjustDecreasingFlowWithDampening(Math.abs(currentFlow), settings.getTargetDuration());
        }
        LOG.v("currentFlow: " + currentFlow + " getFlowAmount: " + settings.getFlowAmount());

        LOG.v("current level: " + settings.getLevel());
        int newDifficultyLevel = calculateNewDifficultyLevel(currentFlow);

        LOG.v("newLevel: " + newDifficultyLevel);
        settings.setLevel(newDifficultyLevel);

        int newUserLevel = getNewUserLevel(settings.getUserLevel(), newDifficultyLevel);
        settings.setUserLevel(newUserLevel);
    }

    private boolean flowDecreasing() {
        return settings.getFlowAmount() < 0;
    }

    /**
     * if the current flow is decreasing, dampen it depending on the ratio of solved and unsolved puzzles per week and month
     * @param currentFlow current flow amount
     * @return adjusted current flow amount
     */
    private double adjustDecreasingFlowWithDampening(double currentFlow, int targetDuration) {
        int solvedLastMonth = countPastPuzzles(true, MONTH, targetDuration);
        int unsolvedLastMonth = countPastPuzzles(false, MONTH, targetDuration);
        double monthAdjustment = (solvedLastMonth - unsolvedLastMonth) * MONTH_MULTIPLICATOR;

        int solvedLastWeek = countPastPuzzles(true, WEEK, targetDuration);
        int unsolvedLastWeek = countPastPuzzles(false, WEEK, targetDuration);
        double weekAdjustment = (solvedLastWeek - unsolvedLastWeek) * WEEK_MULTIPLICATOR;

        // Example: month 10 solved and 2 unsolved give 40, and week 3 solved and 1 unsolved give
        // 24. ln(64) − 2 ≈ 2.16, which floors to 2. A sum of zero or less yields no positive
        // adjustment.
        double adjustment = Math.max(0, Math.floor(Math.log(monthAdjustment + weekAdjustment) - 2));
        LOG.v("adjustment: " + adjustment + " -- solvedLastMonth: " + solvedLastMonth + " unsolvedLastMonth: " + unsolvedLastMonth + " solvedLastWeek: " + solvedLastWeek + " unsolvedLastWeek: " + unsolvedLastWeek);

        // Continuing the example, a flow of 6 becomes −max(2, 4) = −4. Dampening never takes the
        // magnitude below 2.
        return -1 * (adjustment > 0 ? Math.max(2, currentFlow - adjustment) : currentFlow);
    }

    /**
     * a fibonacci function is used to calculate the difficulty levels
     */
    private int calculateNewDifficultyLevel(double currentFlow) {
        // The step is MathUtils.fibonacci of the rounded magnitude, capped at 200000. Its sign
        // comes from the stored flow amount, and the new level never drops below 1.
        int fibonacci = Math.min(MathUtils.fibonacci((int) Math.round(Math.abs(currentFlow))), 200000);
        int level = settings.getLevel();
        int newDifficultyLevel = Math.max(1, ((settings.getFlowAmount() >= 0 ? 1 : -1) * fibonacci) + level);

        return newDifficultyLevel;
    }

    /**
     * moves the user level up or down until the difficulty level lies between the exponential thresholds of the user level
     */
    private int getNewUserLevel(int currentUserLevel, int currentDifficultyLevel) {
        int newUserLevel = Math.max(1, currentUserLevel);

        // At user level 1 the upper threshold is about 11.08 and the lower about 4.29. Difficulty
        // 12 raises the user level, while difficulty 3 drops it to 0, and the final max restores
        // it to 1. The lower threshold shrinks toward 0, so the second loop ends.
        while(Math.max(1, currentDifficultyLevel) >= (2.94117647058824 * Math.pow(1.7, newUserLevel + 1.5))) {
            newUserLevel++;
        }
        while(Math.max(1, currentDifficultyLevel) <= (1.95266272189349 * Math.pow(1.69, newUserLevel + 0.5))) {
            newUserLevel--;
        }

        return Math.max(1, newUserLevel);
    }


    /**
     * A database failure is reported and counted as 0 rounds.
     */
    private int countPastPuzzles(final boolean solved, final long timespan, final int targetTime) {
        int count;
        try {
            count = queryDatabaseForPastPuzzles(solved, timespan, targetTime);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            count = 0;
        }

        return count;
    }

    private int queryDatabaseForPastPuzzles(final boolean solved, final long timespan, final int targetTime) throws SQLException {
        QueryBuilder<PuzzleMathRound,Integer> query = buildDatabaseQueryForPastPuzzles(solved, timespan, targetTime);

        String statement = query.prepareStatementString();
        LOG.v("Query database: " + statement);

        GenericRawResults<String[]> result = roundDao.queryRaw(statement);
        // COUNT(*) comes back as text in the first column of the first row.
        return Integer.parseInt(result.getFirstResult()[0]);
    }

    private QueryBuilder<PuzzleMathRound, Integer> buildDatabaseQueryForPastPuzzles(final boolean solved, final long timespan, final int targetTime) throws SQLException {
        // Solved rounds are counted from one level below the current one upward, and unsolved
        // rounds from that level downward.
        final int level = settings.getLevel() - 1;
        final PUZZLE_MODE mode = round.getMode();
        final PUZZLE_TYPE type = round.getType();

        QueryBuilder<PuzzleMathRound, Integer> query = roundDao.queryBuilder();

        query.selectRaw("COUNT(*)");

        Where<PuzzleMathRound, Integer> where = query.where();

        where.gt("startTime", System.currentTimeMillis() - timespan);
        where.and();

        if(solved) {
            where.ge("startLevel", level);
        } else {
            where.le("startLevel", level);
        }
        where.and();

        where.eq("mode", mode);
        where.and();

        where.eq("type", type);
        where.and();

        where.eq("targetDuration", targetTime);

        // Solved means solved in time with no wrong selections. Unsolved means solved with wrong
        // selections, skipped in either way, or solved cleanly but not in time.
        if(solved) {
            where.and();
            where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED);
            where.and();
            where.eq("wrongSelections", 0);
            where.and();
            where.eq("solutionTime", PUZZLE_SOLUTION_TIME.IN_TIME);
        } else {
            where.and(where,
                    where.or(where.and(where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED), where.gt("wrongSelections", 0)),
                            where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SKIPPED),
                            where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SKIPPED_HOME),
                            where.and(where.eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED), where.eq("wrongSelections", 0), where.ne("solutionTime", PUZZLE_SOLUTION_TIME.IN_TIME))));
        }

        return query;
    }

}
