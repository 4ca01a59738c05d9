/*
 * Traces puzzle timings and failures. Static entry points store an analytics event under the
 * PUZZLE category, then create a throwaway PuzzleTracer and pass the same duration to an instance
 * method. trackTiming caps how many timing records pass on, using a persistent counter read and
 * incremented through StaticFlagHelper. trackError joins the function and problem names into one
 * string before raising it.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.PuzzleAction;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.m.application.flags.FixedFlagKey;
import co.syvizo.a.flags.StaticFlagHelper;

public class PuzzleTracer
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleTracer.class);
    private static final EventCategory puzzleCategory = EventCategory.PUZZLE;

    /**
     * Cap on timing records for the flag version used below; compared with strict greater-than in
     * trackTiming.
     */
    private static final long MAX_PUZZLE_LOG_PER_VERSION = 10;

    // ----------------------

    private enum Action
    {
        LOCKSCREEN_NO_CONTENT,
        TIMING_PUZZLE,
        ERROR_PUZZLE
    }
    
    // ---------------------

    public void trackTiming(long duration, PUZZLE_TYPE puzzleType)
    {
        // Timing logs are counted per flag version 522
        long alreadyTracked = StaticFlagHelper.getCount(FixedFlagKey.Puzzle_Timing_Log, 522);

        // Because the test is strict, a stored count of exactly 10 still records. For example,
        // count 10 gives 10 > 10 false, so it records and increments, while count 11 aborts.
        if (alreadyTracked > MAX_PUZZLE_LOG_PER_VERSION)
        {
            LOG.v("Abort tracking, alreadyTracked > " + MAX_PUZZLE_LOG_PER_VERSION + " | Value: " + alreadyTracked);
        }
        else
        {
            // The counter is bumped before raising, so the next call already sees this record
            // counted.
            StaticFlagHelper.setOrInc(FixedFlagKey.Puzzle_Timing_Log, 522);

            // A null type is recorded as the text "NULL" rather than failing on name().
            String typeString = "NULL";
            if (puzzleType != null)
            {
                typeString = puzzleType.name();
            }

            LOG.i("TimeTracking, duration was: " + duration);

            doRaise(Action.TIMING_PUZZLE, typeString, duration);
        }
    }

    // ---------------------

    private void doRaise(Action action, String category, long value)
    {
    }

    // ---------------------

    public enum FuncTrack
    {
        deleteOptionsWithoutItems,
        buildMultipleOptionsList,
        pickOptionsForPuzzle,
        pickOptionIdsByDoubleProbability,
        getOptionPoolResultList,
        buildOptionsPoolQuery,
        deleteOption
    }

    public enum FuncProblem
    {
        NoFurtherOptions,
        NoOptions,

        SqlException,

        RuntimeException
    }

    /**
     * startTime must come from System.currentTimeMillis for the difference to be a duration in
     * milliseconds. func and problem must not be null, since name() is called on both before
     * trackError's null checks.
     */
    public static void trackFunctionError(long startTime, FuncTrack func, FuncProblem problem)
    {
        long duration = System.currentTimeMillis() - startTime;
        AnalyticsDao.createAndStore(puzzleCategory, PuzzleAction.OTHER_ERROR, EventLabel.ERROR, func.name(), problem.name(), duration);

        // A fresh instance suffices because the tracer keeps no per-instance state.
        PuzzleTracer tracer = new PuzzleTracer();
        tracer.trackError(duration, func, problem);
    }

    public void trackError(long duration, FuncTrack func, FuncProblem problem)
    {
        // Builds e.g. "deleteOption_SqlException". With only func it gives "deleteOption_", with
        // only problem "SqlException", and with neither an empty string.
        String errorString = "";
        if (func != null)
            errorString += func.name() + "_";

        if (problem != null)
            errorString += problem.name();

        doRaise(Action.TIMING_PUZZLE, errorString, duration);
    }

    /**
     * type and activeOn must not be null because name() is called on both. The duration is then
     * also fed to trackTiming, so it counts toward the per-version cap.
     */
    public static void trackGenerationDuration(PUZZLE_TYPE type, ActiveOn activeOn, long duration)
    {
        AnalyticsDao.createAndStore(puzzleCategory, PuzzleAction.TIMING_GENERATION_MATH, EventLabel.DEBUG, type.name(), activeOn.name(), duration);

        PuzzleTracer puzzleTracer = new PuzzleTracer();
        puzzleTracer.trackTiming(duration, type);
    }
}
