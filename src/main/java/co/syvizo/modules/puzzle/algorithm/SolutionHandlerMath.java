/*
 * Records the outcome of a math round. It sorts the solve time into in time, off time or beyond a
 * plausible maximum. When the result type allows it, the level is adjusted through the level
 * calculator, and then both the settings and the round are stored. Settings are looked up once per
 * handler by puzzle type and are reused and rewritten on every round.
 */
package co.syvizo.modules.puzzle.algorithm;

import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.PuzzleMathSettings;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TIME;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.alg.exceptions.NullRoundException;
import co.syvizo.modules.puzzle.math.MathLevelCalculator;
import co.syvizo.modules.puzzle.math.PuzzleSettingsControllerMath;
import co.syvizo.m.application.log.LLogImpl;

public class SolutionHandlerMath extends SolutionHandlerBase<PuzzleMathRound> {
    private static final LLog LOG = LLogImpl.getLogger(SolutionHandlerMath.class);
    private PuzzleMathSettings settings;

    public SolutionHandlerMath(PUZZLE_TYPE forType) {
        this.initSettings(forType);
    }

    private void initSettings(PUZZLE_TYPE forType) {
        // A null type is rejected here, so every handler that is constructed holds settings loaded
        // for its type.
        if(forType == null) {
            throw new NullRoundException(SolutionHandlerMath.class, "initSettings()");
        }

        settings = PuzzleSettingsControllerMath.findOrCreateSettings(forType);
    }

    @Override
    protected void updateAndWriteCurrentRoundIntoDb(PuzzleMathRound mathRound, PUZZLE_SOLUTION_TYPE resultType, PuzzleTimer timer) {
        final TimePair timePair = timer.createTimePair(resultType);
        LOG.d("Finished in " + timePair.getSolveTime() + "msec,  and " + resultType);

        // A null round is skipped after the timing is logged, and then neither settings nor a
        // round are stored.
        if(mathRound != null) {

            mathRound.setResetAfter(timePair.getResetAfter());
            mathRound.setDuration(timePair.getSolveTime());  // duration = solveTime
            mathRound.setSolutionType(resultType);

            PUZZLE_SOLUTION_TIME solutionTime;
            // Checked from the largest bound down, so a time above the plausible maximum is never
            // labelled OFF_TIME.
            if (timePair.getSolveTime() > getMaxPlausibleSolveTime(mathRound.getTargetDuration())) {
                solutionTime = PUZZLE_SOLUTION_TIME.MAX_PLAUSIBLE_TIME;
            }
            else if (timePair.getSolveTime() > mathRound.getTargetDuration()) {
                solutionTime = PUZZLE_SOLUTION_TIME.OFF_TIME;
            }
            else {
                solutionTime = PUZZLE_SOLUTION_TIME.IN_TIME;
            }

            boolean solvedCorrectly = mathRound.wasSolvedCorrectly();
            // Only a correct answer within the target duration counts as in time for the level
            // change.
            boolean isSolvedInTime = (solvedCorrectly && solutionTime == PUZZLE_SOLUTION_TIME.IN_TIME);

            if (MathLevelCalculator.shouldLevelBeAdjusted(resultType)) {
                MathLevelCalculator levelCalculator= new MathLevelCalculator(mathRound, settings);
                int targetTime = PuzzleSettingsControllerMath.getTargetDuration(mathRound.getType());
                levelCalculator.changeLevel(isSolvedInTime, targetTime, timePair.getSolveTime());
                settings.setLastCorrect(isSolvedInTime);
            }

            mathRound.setSolutionTime(solutionTime);
            // Read after any level change, so the round stores the level that results from it.
            mathRound.setEndLevel(settings.getLevel());

            // Settings are stored even when the level was not adjusted.
            PuzzleSettingsControllerMath.updateSettings(settings);
            PuzzleMathRoundDao.update(mathRound);
        }
    }

    private int getMaxPlausibleSolveTime(int targetDuration) {
        // Example: a target of 4000 gives max(9000, 6000 + 5000) = 11000. A flow amount of 5 gives
        // round(3/1.5) = 2, so the result is 22000, while a flow amount of 0 gives round(-2/1.5) =
        // -1, which is raised to the factor 1.
        int maxPlausibleSolveTime = Math.max(9000, (int) (targetDuration * 1.5) + 5000);
        return (int) (maxPlausibleSolveTime * Math.max(1L, Math.round((Math.abs(settings.getFlowAmount()) - 2) / 1.5)));
    }

}
