/*
 * Adapts the difficulty level stored in a PuzzleMathSettings after each puzzle round. changeLevel
 * first derives a flow step from how quickly a correct answer came. It then updates the signed
 * flowAmount streak counter, which either resets the level to the saved restoreLevel or moves it
 * by a Fibonacci-sized step in the streak's direction. When the streak points downward, counts of
 * past rounds from the round DAO over the last week and month dampen that step. Every result is
 * written into the settings object passed to the constructor, which the calculator reads and
 * changes throughout.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionTime;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.math.MathUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public interface Mathe {

    public static class LevelCalculator
    {
        /**
         * One week in milliseconds, 604,800,000, which still fits in int before being widened to
         * long.
         */
        private static final long WEEK = 7 * 24 * 3600 * 1000;

        /**
         * WEEK / 7 is one day, so this adds 24 days to a week, giving 31 days or 2,678,400,000 ms;
         * the long type of WEEK keeps the sum out of int overflow.
         */
        private static final long MONTH = WEEK + (WEEK / 7) * 24;

        /**
         * Weights for the dampening sum: each net success inside the last week adds 12 and each
         * one inside the last month adds 5. A round inside the week is also inside the month, so
         * it counts in both terms.
         */
        private static final double WEEK_MULTIPLICATOR = 12;

        private static final double MONTH_MULTIPLICATIOR = 5;

        private static final LLog LOG = LLogImpl.getLogger(LevelCalculator.class, true);

        private static SemperDao<PuzzleMathRound> roundDao;

        private PuzzleMathRound round;

        private PuzzleMathSettings settings;

        static {
            // Fetched once when the class is loaded, so DaoManager must be able to supply the DAO
            // by the first use of LevelCalculator.
            roundDao = DaoManager.getPuzzleMathRoundDao();
        }

        /**
         * round supplies the mode and type for the history queries; settings is read and changed
         * in place by changeLevel.
         */
        public LevelCalculator(PuzzleMathRound round, PuzzleMathSettings settings)
        {
            this.round = round;
            this.settings = settings;
        }

        /**
         * Shrinks a downward flow when recent rounds at this target duration were mostly
         * successful. With net month successes 8 and net week successes 2, the sum is 8*5 + 2*12 =
         * 64; ln 64 ≈ 4.16, minus 2, floors to 2. A flow of 5 then becomes 3 and is returned as
         * -3.
         */
        private double adjustDecreasingFlowWithDampening(double currentFlow, int targetDuration) {

            int solvedLastMonth = countPastPuzzles(true, MONTH, targetDuration);
            int unsolvedLastMonth = countPastPuzzles(false, MONTH, targetDuration);
            int solvedLastWeek = countPastPuzzles(true, WEEK, targetDuration);
            int unsolvedLastWeek = countPastPuzzles(false, WEEK, targetDuration);

            double adjustment = Math.floor(Math.log((solvedLastMonth - unsolvedLastMonth) * MONTH_MULTIPLICATIOR + (solvedLastWeek - unsolvedLastWeek) * WEEK_MULTIPLICATOR) - 2);
            // A sum of zero gives -Infinity, clamped to 0 here. A negative sum gives NaN, which
            // passes through max but fails the > 0 test below, so in both cases the flow stays
            // unchanged.
            adjustment = Math.max(0, adjustment);
            LOG.v("adjustment: " + adjustment + " -- solvedLastMonth: " + solvedLastMonth + " unsolvedLastMonth: " + unsolvedLastMonth + " solvedLastWeek: " + solvedLastWeek + " unsolvedLastWeek: " + unsolvedLastWeek);

            // make sure, it shouldn't get to easy
            double result = adjustment > 0 ? Math.max(2, currentFlow - adjustment) : currentFlow;
            // An applied adjustment never leaves a magnitude below 2, and it even raises a flow of
            // 1 to 2. The negation only shows in the log, because calculateNewDifficultyLevel uses
            // the absolute value and takes the direction from flowAmount.
            result *= -1;

            return result;
        }

        /**
         * Flow grows with the target duration and with the share of it left unused, clamped to
         * 1..3. For target 3000 and solve 1000: 3 * (1 - 1000/5100) ≈ 2.41, rounded to 2.
         */
        private int adjustFlow(int targetDuration, long solveTime) {
            int result = (int) Math.round(((double) targetDuration / 1000d) * (1d - (double) solveTime / (double) (targetDuration * 1.7d)));
            result = Math.min(3, result);
            result = Math.max(1, result);
            LOG.v("Flow adjustment: " + result + " targetDuration: " + targetDuration + " solveTime: " + solveTime);
            return result;
        }

        /**
         * Builds a COUNT(*) over rounds of the same mode, type and target duration that started
         * within the last durration ms. Successful rounds need a start level of at least level - 1
         * and must be solved in time with no wrong selections. Unsuccessful ones need a start
         * level of at most level - 1 and must be solved with mistakes, skipped, skipped home, or
         * solved cleanly but not in time.
         */
        private QueryBuilder<PuzzleMathRound, Integer> buildDatabaseQueryForPastPuzzles(boolean goodSolution, long durration, int targetDuration) throws SQLException
        {
            int level = settings.getLevel() - 1;
            PuzzleMode mode = round.getMode();
            PuzzleType type = round.getType();

            QueryBuilder<PuzzleMathRound, Integer> builder = roundDao.queryBuilder();
            builder.selectRaw("COUNT(*)");
            Where<PuzzleMathRound, Integer> where = builder.where();

            where.gt("startTime", System.currentTimeMillis() - durration);
            where.and();

            if (goodSolution)
            {
                where.ge("startLevel", level);
            } else {
                where.le("startLevel", level);
            }

            where.and();
            where.eq("mode", mode);
            where.and();
            where.eq("type", type);
            where.and();
            where.eq("targetDuration", targetDuration);

            if (goodSolution)
            {
                where.and();
                where.eq("solutionType", PuzzleSolutionType.SOLVED);
                where.and();
                where.eq("wrongSelections", 0);
                where.and();
                where.eq("solutionTime", PuzzleSolutionTime.IN_TIME);
            } else {
                where.and(where,
                        where.or(where.and(where.eq("solutionType", PuzzleSolutionType.SOLVED), where.gt("wrongSelections", 0)),
                                where.eq("solutionType", PuzzleSolutionType.SKIPPED),
                                where.eq("solutionType", PuzzleSolutionType.SKIPPED_HOME),
                                where.and(where.eq("solutionType", PuzzleSolutionType.SOLVED), where.eq("wrongSelections", 0), where.ne("solutionTime", PuzzleSolutionTime.IN_TIME))));
            }

            return builder;
        }

        /**
         * Only fast, correct rounds can earn a flow above 1; every other round, failures included,
         * gets 1.
         */
        private int calculateFlow(boolean goodSolution, int targetDuration, long solveTime) {

            if (shouldFlowBeAdjusted(goodSolution, targetDuration, solveTime)){
                return adjustFlow(targetDuration, solveTime);
            } else {
                return 1;
            }

        }

        /**
         * Moves the level by MathUtils.fibonacci of the rounded flow magnitude, capped at 200000.
         * It goes up when flowAmount is zero or positive and down otherwise, and the result is
         * never below 1.
         */
        private int calculateNewDifficultyLevel(double flow) {
            int modifier = MathUtils.fibonacci((int) Math.round(Math.abs(flow)));
            modifier = Math.min(modifier, 200000);
            int modifiedLevel = settings.getLevel();

            modifiedLevel += settings.getFlowAmount() >= 0 ? 1 * modifier : -1 * modifier;
            modifiedLevel = Math.max(1, modifiedLevel);

            return modifiedLevel;
        }

        /**
         * The reset decision also rewrites flowAmount and restoreLevel, so it must run before
         * setNewLevel reads them.
         */
        private void calculateNewLevel(boolean goodSolution, int flow) {
            if (determineLevelResetWithDampening(goodSolution, flow)) {
                resetLevel();
            } else {
                setNewLevel();
            }
        }

        /**
         * A failed query is reported and counted as 0, so dampening then works from zero counts
         * instead of aborting the level change.
         */
        private int countPastPuzzles(boolean goodSolution, long durration, int targetDuration) {
            try {
                return queryDatabaseForPastPuzzles(goodSolution, durration, targetDuration);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                return 0;
            }
        }

        /**
         * flowAmount is a signed streak kept within ±25: positive climbs, negative falls. A
         * failure after a failure while climbing, or a success after a success while falling,
         * flips the direction with magnitude 2 and reports a reset. A single opposite outcome
         * halves the magnitude and keeps the sign: 7 becomes 3, and -7 becomes -4 because floor
         * rounds toward minus infinity. isLastCorrect is only read here.
         */
        private boolean determineLevelResetWithDampening(boolean goodSolution, int flow) {
            boolean LEVEL_RESET = false;

            if (settings.getFlowAmount() >= 0) {
                if (goodSolution)
                {
                    settings.setFlowAmount(Math.min(25, settings.getFlowAmount() + flow));
                } else {
                    if (settings.isLastCorrect())
                    {
                        // make sure that settings.getFlowAmount() is never 0
                        settings.setFlowAmount(Math.min(25, Math.max(1, (int) Math.floor((double) settings.getFlowAmount() / 2d))));
                    } else {
                        LEVEL_RESET = true;
                        settings.setFlowAmount(-2);
                    }
                }
            } else {
                if (goodSolution)
                {
                    if (settings.isLastCorrect())
                    {
                        LEVEL_RESET = true;
                        settings.setFlowAmount(2);
                    } else {
                        // make sure that settings.getFlowAmount() is never 0
                        settings.setFlowAmount(Math.max(-25, Math.min(-1, (int) Math.floor((double) settings.getFlowAmount() / 2d))));
                    }
                } else {
                    // Each failure in a falling streak deepens it by one, to at most -25.
                    settings.setFlowAmount(Math.max(-25, settings.getFlowAmount() - 1));
                }
            }

            // The current level becomes the reset target only when the outcome repeats the
            // previous one and no reset happened.
            if (settings.isLastCorrect() == goodSolution && !(LEVEL_RESET)) {
                settings.setRestoreLevel(settings.getLevel());
            }

            return LEVEL_RESET;
        }

        private boolean flowDecreasing() {
            return settings.getFlowAmount() < 0;
        }

        /**
         * Steps the user level up or down by one until the level lies between two exponential
         * bounds. From user level 1 with level 20: 20 >= 2.941*1.7^2.5 ≈ 11.1 gives 2, and 20 >=
         * 2.941*1.7^3.5 ≈ 18.8 gives 3. Then 20 < ≈32.0 stops the climb, and the lower bound
         * 1.953*1.69^3.5 ≈ 12.3 lies under 20, so the result is 3.
         */
        private int getNewUserLevel(int userLevel, int level) {
            int result = Math.max(1, userLevel);

            while(Math.max(1, level) >= 2.94117647058824 * Math.pow(1.7, result + 1.5))
                result++;

            while(Math.max(1, level) <= 1.95266272189349 * Math.pow(1.69, result + 0.5))
                result--;

            // For small levels the downward loop can pass below 1 (level 1 stops at -2), so the
            // result is clamped afterwards.
            result = Math.max(1, result);

            return result;
        }

        /**
         * The count is read from the first column of the first raw result row and parsed from its
         * string form.
         */
        private int queryDatabaseForPastPuzzles(boolean goodSolution, long timeRange, int targetDuration) throws SQLException {
            QueryBuilder<PuzzleMathRound, Integer> dbQuery = buildDatabaseQueryForPastPuzzles(goodSolution, timeRange, targetDuration);
            String query = dbQuery.prepareStatementString();
            LOG.v("Query database: " + query);
            return Integer.parseInt(roundDao.queryRaw(query).getFirstResult()[0]);
        }

        /**
         * Goes back to the level saved in restoreLevel, never below 1.
         */
        private void resetLevel() {
            LOG.v("level reset! current level: " + settings.getLevel());
            int restoredLevel = settings.getRestoreLevel();
            LOG.v("reset level: " + restoredLevel);
            settings.setLevel(Math.max(1, restoredLevel));
        }
        /**
         * Applies the streak: a negative flowAmount is first dampened by history, then the new
         * level and the user level derived from it are stored in settings.
         */
        private void setNewLevel() {
            double currentFlow = settings.getFlowAmount();

            if (flowDecreasing())
            {
                // The dampening queries use the target duration held in settings, not the one
                // passed to changeLevel.
                currentFlow = adjustDecreasingFlowWithDampening(Math.abs(currentFlow), settings.getTargetDuration());
            }
            LOG.v("currentFlow: " + currentFlow + " getFlowAmount: " + settings.getFlowAmount());

            LOG.v("current level: " + settings.getLevel());

            int newLevel = calculateNewDifficultyLevel(currentFlow);

            LOG.v("newLevel: " + newLevel);

            settings.setLevel(newLevel);

            int userLevel = getNewUserLevel(settings.getUserLevel(), newLevel);
            settings.setUserLevel(userLevel);
        }

        /**
         * A flow bonus needs a correct answer at least 500 ms ahead of the target and under 70% of
         * it, while flowAmount is still below 13. For target 3000, a solve of 2000 qualifies
         * (ratio 0.67, 1000 ms spare); a solve of 2200 does not (ratio 0.73).
         */
        private boolean shouldFlowBeAdjusted(boolean goodSolution, int targetDuration, long solveTime) {
            return goodSolution &&
                targetDuration > 0 &&
                solveTime > 0 &&
                targetDuration - solveTime >= 500 &&
                settings.getFlowAmount() < 13 &&
                (double) solveTime/ (double) targetDuration < 0.7f;
        }

        /**
         * Only skipped rounds leave the level alone; any other solution type, null included,
         * returns true.
         */
        public static boolean shouldLevelBeAdjusted(PuzzleSolutionType solutionType)
        {
            if (solutionType != PuzzleSolutionType.SKIPPED && solutionType != PuzzleSolutionType.SKIPPED_HOME)
            {
                return true;
            }
            return false;
        }

        /**
         * Handles one finished round; the flow has to be computed before calculateNewLevel uses
         * it.
         */
        public void changeLevel(boolean goodSolution, int targetDuration, long solveTime)
        {
            int flow = calculateFlow(goodSolution, targetDuration, solveTime);
            calculateNewLevel(goodSolution, flow);
        }
    }

}
