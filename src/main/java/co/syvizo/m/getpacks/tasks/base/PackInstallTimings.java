/*
 * Measures how long each pack-install step takes, keeping all its state in static fields shared by
 * the whole process. Call initEmpty() at the start of an install, then noteFinishOf() after each
 * step in turn; each step's duration is the time since the previous note, or since initEmpty() for
 * the first. finish() writes a per-step log only on Failure, and getTotalDuration() gives the span
 * from the earliest to the latest recorded time.
 */
package co.syvizo.m.getpacks.tasks.base;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.enums.PackInstallStep;

import java.util.LinkedHashMap;

public class PackInstallTimings
{
    private static final LLog LOG = LLogImpl.getLogger(PackInstallTimings.class);

    /**
     * Doubles as the start of the next step: initEmpty() sets it, and each noteFinishOf() moves it
     * forward to the current time.
     */
    private static long startTimestamp;
    /**
     * LinkedHashMap keeps steps in the order they were first noted, so logs list them in install
     * order; noting a step again overwrites its time but keeps its position.
     */
    private static final LinkedHashMap<PackInstallStep, Long> finishTimestamps = new LinkedHashMap<PackInstallStep, Long>();
    private static final LinkedHashMap<PackInstallStep, Long> startTimestamps = new LinkedHashMap<PackInstallStep, Long>();

    public static void initEmpty()
    {
        finishTimestamps.clear();
        startTimestamps.clear();
        startTimestamp = System.currentTimeMillis();
    }

    public static void noteFinishOf(PackInstallStep step)
    {
        // A zero value means initEmpty() was not called; this is reported, but recording still
        // goes ahead with a start of 0.
        if(startTimestamp == 0)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("startTimestamp can not be zero"));
        }

        // Example: initEmpty() at 1000 ms and noteFinishOf(A) at 1300 ms record A as 1000 to 1300;
        // a following noteFinishOf(B) at 1500 ms records B as 1300 to 1500.
        startTimestamps.put(step, startTimestamp);
        startTimestamp = System.currentTimeMillis();

        finishTimestamps.put(step, System.currentTimeMillis());
    }

    public static void finish(FinishResult finishResult)
    {
        switch (finishResult)
        {
            case Failure:
                logThis(finishResult);
                break;

            // Success writes nothing; only failures produce the per-step breakdown.
            case Success:
                break;
        }
    }

    /**
     * Takes the minimum and maximum across all start and finish times. With the example above,
     * that is 1500 - 1000 = 500 ms.
     */
    public static long getTotalDuration()
    {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;

        for (Long currentStart : startTimestamps.values())
        {
            if(currentStart < min)
            {
                min = currentStart;
            }

            if(currentStart > max)
            {
                max = currentStart;
            }
        }

        for (Long currentFinish: finishTimestamps.values())
        {
            if(currentFinish < min)
            {
                min = currentFinish;
            }

            if(currentFinish > max)
            {
                max = currentFinish;
            }
        }

        long duration = max - min;
        // A negative span is logged as an error and reported as 0 rather than returned.
        if (duration < 0) {
            LOG.e("Duration negative");
            duration = 0;
        }
        return duration;
    }

    private static void logThis(FinishResult finishResult)
    {
        for (PackInstallStep currentStep : finishTimestamps.keySet())
        {
            long duration;
            if(startTimestamps.containsKey(currentStep))
            {
                // The step's time from its start to its finish, for example 1300 - 1000 = 300 ms
                // for step A.
                duration = finishTimestamps.get(currentStep) - startTimestamps.get(currentStep);
            }
            else
            {
                // A step with no start time is given Long.MAX_VALUE, so no real duration is
                // computed for it.
                duration = Long.MAX_VALUE;
            }

            String logMessage = TimeValueUtils.durationToLogString(duration) + " required for step " + currentStep;
            // Failure logs at warning level; any other result would log at info level.
            switch (finishResult)
            {
                case Failure:
                    LOG.w(logMessage);
                    break;

                default:
                    LOG.i(logMessage);
                    break;
            }
        }
    }

    public enum FinishResult
    {
        Failure,
        Success
    }
}
