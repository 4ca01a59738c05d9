/*
 * Adjusts a player's difficulty level after a math puzzle round, using a signed flow amount in
 * PuzzleMathSettings as momentum. changeLevel first turns a fast correct answer into a flow step
 * of 1 to 3. It then updates the flow and either jumps back to a saved restore level or moves the
 * level by a Fibonacci step of the flow's magnitude. While flow is negative, counts of recent
 * rounds from the PuzzleMathRound table can shrink that downward step. A user level is then
 * derived from the new difficulty, and every result is written into the settings object in place.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.math.MathUtils;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionTime;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public interface Mathe {
	
	
	public static class LevelCalculator {

        private static final LLog LOG = LLogImpl.getLogger(LevelCalculator.class);
        private PuzzleMathRound round;
        private PuzzleMathSettings settings;
        private static SemperDao<PuzzleMathRound> roundDao = DaoManager.getPuzzleMathRoundDao();
        /**
         * WEEK is 604,800,000 ms and MONTH is taken as 31 days; each is subtracted from the
         * current time to form the startTime cutoff of the history queries.
         */
        private static final long WEEK = 1000l * 60L * 60L * 24L * 7L;
        private static final long MONTH = 1000l * 60L * 60L * 24L * 31L;
        private static final double WEEK_MULTIPLICATOR = 12.0;
        private static final double MONTH_MULTIPLICATIOR = 5.0;

        public LevelCalculator(PuzzleMathRound round, PuzzleMathSettings settings) {
            this.round = round;
            this.settings = settings;
        }

        /**
         * Returns false only for the two skip types; every other value, null included, returns
         * true.
         */
        public static boolean shouldLevelBeAdjusted(PuzzleSolutionType solutionType) {
            return solutionType != PuzzleSolutionType.SKIPPED && solutionType != PuzzleSolutionType.SKIPPED_HOME;
        }

        public void changeLevel(boolean up, int targetDuration, long solveTime) {

            // calculate flow multiplier
            int flowAdjustment = calculateFlow(up, targetDuration, solveTime);

            // calculate new level
            calculateNewLevel(up, flowAdjustment);
        }

        private int calculateFlow(boolean up, int targetDuration, long solveTime) {
            int flowAdjustment = 1;
            if (shouldFlowBeAdjusted(up, targetDuration, solveTime))
                flowAdjustment = adjustFlow(targetDuration, solveTime);
            return flowAdjustment;
        }

        private boolean shouldFlowBeAdjusted(boolean up, int targetDuration, long solveTime) {
            // The bonus needs an upward change, positive times, at least 500 saved, flow below 13
            // and solveTime under 70% of the target; e.g. target 10000 with solve 8000 fails the
            // ratio test at 0.8.
            return up && targetDuration > 0 && solveTime > 0
                    && targetDuration - solveTime >= 500
                    && settings.getFlowAmount() < 13
                    && solveTime / (double) targetDuration < 0.7f;
        }

        private int adjustFlow(int targetDuration, long solveTime) {
            // Scales target seconds by how far solveTime is below 1.7 times the target, then
            // rounds and clamps to 1..3; e.g. target 10000, solve 5000 gives 10 * (1 - 5000/17000)
            // ≈ 7.06, clamped to 3.
            double tmpValue = ((targetDuration / 1000.0) * (1.0 - solveTime / (targetDuration * 1.7)));
            int flowAdjustment = Math.max(1, Math.min(3, (int) Math.round(tmpValue)));
            LOG.v("Flow adjustment: " + flowAdjustment + " targetDuration: " + targetDuration + " solveTime: " + solveTime);
            return flowAdjustment;
        }

        private void calculateNewLevel(boolean up, int flowAdjustment) {

            boolean levelReset = determineLevelResetWithDampening(up, flowAdjustment);
            if (levelReset)
                resetLevel();
            else
                setNewLevel();
        }

        /**
         * Non-negative flow: up adds the step (max 25), down with isLastCorrect halves it (min 1),
         * down otherwise sets -2 and resets. Negative flow: up with isLastCorrect sets 2 and
         * resets, up otherwise halves toward zero (e.g. -5 becomes floor(-2.5) = -3, kept in
         * -25..-1), down subtracts 1 (min -25).
         */
        private boolean determineLevelResetWithDampening(boolean up, int flowAdjustment) {

            boolean levelReset = false;

            if (settings.getFlowAmount() >= 0) {
                if (up)
                    settings.setFlowAmount(Math.min(25, settings.getFlowAmount() + flowAdjustment));
                else {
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
                    } else
                        settings.setFlowAmount(Math.max(-25, Math.min(-1, (int) Math.floor(settings.getFlowAmount() / 2.0))));
                } else
                    settings.setFlowAmount(Math.max(-25, settings.getFlowAmount() - 1));
            }

            // When up matches isLastCorrect and no reset happened, the current level is saved
            // before setNewLevel changes it, so a later reset returns to it.
            if (settings.isLastCorrect() == up)
                if (!levelReset)
                    settings.setRestoreLevel(settings.getLevel());

            return levelReset;
        }

        private void resetLevel() {
            LOG.v("level reset! current level: " + settings.getLevel());
            int newLevel = settings.getRestoreLevel();
            LOG.v("reset level: " + newLevel);
            settings.setLevel(Math.max(1, newLevel));
        }

        private void setNewLevel() {
            // The direction of the change comes from the sign of the stored flow amount, so only
            // the magnitude of the dampened value matters.
            double currentFlow = settings.getFlowAmount();
            if (flowDecreasing())
                currentFlow = adjustDecreasingFlowWithDampening(Math.abs(currentFlow), settings.getTargetDuration());
            LOG.v("currentFlow: " + currentFlow + " getFlowAmount: " + settings.getFlowAmount());
            LOG.v("current level: " + settings.getLevel());
            int newLevel = calculateNewDifficultyLevel(currentFlow);
            LOG.v("newLevel: " + newLevel);
            settings.setLevel(newLevel);
            int newUserLevel = getNewUserLevel(settings.getUserLevel(), newLevel);
            settings.setUserLevel(newUserLevel);
        }

        private boolean flowDecreasing() {
            return settings.getFlowAmount() < 0;
        }

        /**
         * Takes the flow's magnitude and returns it negated, reduced by floor(ln(month*5 +
         * week*12) - 2) but not below 2 when that reduction is positive; e.g. month 10 solved and
         * 4 unsolved (30) plus week 3 and 1 (24) gives ln 54 ≈ 3.99, adjustment 1, so 6 becomes
         * -5.
         */
        private double adjustDecreasingFlowWithDampening(double currentFlow, int targetTime) {
            int solvedLastMonth = countPastPuzzles(true, MONTH, targetTime);
            int unsolvedLastMonth = countPastPuzzles(false, MONTH, targetTime);
            double monthAdjustment = (solvedLastMonth - unsolvedLastMonth) * MONTH_MULTIPLICATIOR;

            int solvedLastWeek = countPastPuzzles(true, WEEK, targetTime);
            int unsolvedLastWeek = countPastPuzzles(false, WEEK, targetTime);
            double weekAdjustment = (solvedLastWeek - unsolvedLastWeek) * WEEK_MULTIPLICATOR;

            // A sum of zero or less makes the log -Infinity or NaN, giving 0 or NaN here; both
            // fail the > 0 test, so the flow stays unchanged. A reduction needs a sum of about
            // 20.1 or more.
            double adjustment = Math.max(0.0, Math.floor(Math.log(monthAdjustment + weekAdjustment) - 2.0));
            LOG.v("adjustment: " + adjustment +
                    " -- solvedLastMonth: " + solvedLastMonth +
                    " unsolvedLastMonth: " + unsolvedLastMonth +
                    " solvedLastWeek: " + solvedLastWeek +
                    " unsolvedLastWeek: " + unsolvedLastWeek);
            return (-1.0) * (adjustment > 0 ? Math.max(2.0, currentFlow - adjustment) : currentFlow);
        }

        private int countPastPuzzles(boolean solved, long timespan, int targetTime) {
            int recentlySolved;
            // A failed query is logged and counted as 0.
            try {
                recentlySolved = queryDatabaseForPastPuzzles(solved, timespan, targetTime);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                recentlySolved = 0;
            }
            return recentlySolved;
        }

        private int queryDatabaseForPastPuzzles(boolean solved, long timespan, int targetTime) throws SQLException {
            QueryBuilder<PuzzleMathRound, Integer> query = buildDatabaseQueryForPastPuzzles(solved, timespan, targetTime);
            String statement = query.prepareStatementString();
            LOG.v("Query database: " + statement);
            GenericRawResults<String[]> result = roundDao.queryRaw(statement);
            return Integer.parseInt(result.getFirstResult()[0]);
        }

        private QueryBuilder<PuzzleMathRound, Integer> buildDatabaseQueryForPastPuzzles(boolean solved, long timespan, int targetTime) throws SQLException {
            // History is compared with one level below the current one: solved rounds must have
            // started at or above it, unsolved rounds at or below it.
            int level = settings.getLevel() - 1;
            PuzzleMode mode = round.getMode();
            PuzzleType type = round.getType();
            QueryBuilder<PuzzleMathRound, Integer> query = roundDao.queryBuilder();

            query.selectRaw("COUNT(*)");
            Where<PuzzleMathRound, Integer> where = query.where();
            where.gt("startTime", System.currentTimeMillis() - timespan); // within timespan
            where.and();
            if (solved) {
                where.ge("startLevel", level); // of equal/higher diff level
            } else {
                where.le("startLevel", level); // of equal/lower diff level
            }
            where.and();
            where.eq("mode", mode); // in same mode
            where.and();
            where.eq("type", type); // from same type
            where.and();
            where.eq("targetDuration", targetTime); // with same target duration
            // Solved means SOLVED, without wrong selections and in time. Unsolved means solved
            // with mistakes, either skip type, or solved cleanly but not in time. The trailing
            // and(2) joins that OR group to the earlier conditions.
            if (solved) {
                where.and();
                where.eq("solutionType", PuzzleSolutionType.SOLVED); // not skipped and right
                where.and();
                where.eq("wrongSelections", 0); // no mistake
                where.and();
                where.eq("solutionTime", PuzzleSolutionTime.IN_TIME); // in time
            } else {
                where.or(
                        where.and(
                                where.eq("solutionType", PuzzleSolutionType.SOLVED), // or skipped or skipped with home button or answered ok but out of time
                                where.gt("wrongSelections", 0)),
                        where.eq("solutionType", PuzzleSolutionType.SKIPPED),
                        where.eq("solutionType", PuzzleSolutionType.SKIPPED_HOME),
                        where.and(where.eq("solutionType", PuzzleSolutionType.SOLVED),
                                where.eq("wrongSelections", 0),
                                where.ne("solutionTime", PuzzleSolutionTime.IN_TIME)));
                where.and(2);
            }

            return query;
        }

        private int calculateNewDifficultyLevel(double currentFlow) {
            // The step is MathUtils.fibonacci of the rounded flow magnitude, capped at 200000, and
            // it is added or subtracted by the flow's sign; the level stays at least 1.
            int fibonacci = MathUtils.fibonacci((int) Math.round(Math.abs(currentFlow)));
            fibonacci = Math.min(fibonacci, 200000);
            int level = settings.getLevel();
            int direction = settings.getFlowAmount() >= 0 ? 1 : -1;

            int newDifficultyLevel = Math.max(1, level + direction * fibonacci);
            return newDifficultyLevel;
        }

        private int getNewUserLevel(int currentUserLevel, int currentDifficultyLevel) {

            int newUserLevel = Math.max(1, currentUserLevel);
            // Raises u while the difficulty reaches 1.7^(u+1.5) * 2.94117647058824, then lowers u
            // while it is at or below 1.69^(u+0.5) * 1.95266272189349. E.g. u = 1 and difficulty
            // 20 pass 11.08 and 18.84 but not 32.03, giving 3; the lower bound 12.25 is not met,
            // so 3 is returned, and the final max keeps it at least 1.
            while (Math.max(1, currentDifficultyLevel) >= Math.pow(1.7, newUserLevel + 1.5) * 2.94117647058824)
                newUserLevel++;
            while (Math.max(1, currentDifficultyLevel) <= Math.pow(1.69, newUserLevel + 0.5) * 1.95266272189349)
                newUserLevel--;

            return Math.max(1, newUserLevel);
        }
    }
}
