/*
 * Times a puzzle round in wall-clock milliseconds: the whole solve, the part before the answer is
 * revealed and the part after. The expected order is startRound once, then optionally resumeRound
 * and revealItem, then finishRound, and only after that the duration getters. Zero in a timestamp
 * field means not yet set. Calls out of order are reported through ExceptionHandler or
 * PuzzleTimerEvent rather than thrown, and fallback values are put in so the getters still return
 * a number. The adjusted getters raise a raw reveal interval to a floor derived from the given
 * duration and cap it with a linear ceiling.
 */
package co.syvizo.m.alg.timing;

import co.syvizo.m.alg.timing.events.PuzzleTimerEvent;
import co.syvizo.m.alg.timing.exceptions.PuzzleTimerException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.monitor.trace.TimerInfo;
import co.syvizo.m.application.util.TimeValueUtils;

public class PuzzleTimer {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleTimer.class, true);

    /**
     * The ceiling is duration * slope + intercept; before revealing, that is duration + 3500 ms.
     */
    private static final float SOLVE_TIME_SLOPE_BEFORE_REVEALING = 1.0f;
    private static final long SOLVE_TIME_INTERCEPT_BEFORE_REVEALING = 3500;  // in ms

    /**
     * The ceiling after revealing is duration * 0.5 + 1000 ms.
     */
    private static final float SOLVE_TIME_SLOPE_AFTER_REVEALING = 0.5f;
    private static final long SOLVE_TIME_INTERCEPT_AFTER_REVEALING = 1000;

    /**
     * Zero means the round has not started; startRound relies on this to detect a second call.
     */
    private long startTime = 0;
    private long solutionTime = 0;
    /**
     * resumeRound sets this to the time from startRound to the resume, and getPuzzleDuration
     * subtracts it, so only time after the latest resume counts.
     */
    private long resetAfter = 0; // How long the timer was disabled
    private long revealTime = 0;

    private void trace(SimpleTrace trace) {
        // tracing is disabled
    }

    public void startRound() {
        LOG.v("startRound()");

        if(this.startTime == 0) {
            trace(SimpleTrace.TIMER_SET_START_ROUND);
            this.startTime = System.currentTimeMillis();

        } else {
            // On a repeat call the first startTime is kept.
            ExceptionHandler.logAndSendException(new PuzzleTimerException("Multiple call to startRound().\n["
                    + new TimerInfo(this).toString() + "]"));
        }
    }

    public void resumeRound() {
        LOG.v("resumeRound()");
        trace(SimpleTrace.TIMER_CALL_RESUME);

        if(startTime > 0) {
            trace(SimpleTrace.TIMER_SET_RESET_AFTER);
            // Each resume overwrites the value. For example, start at 10000, resume at 25000 and
            // finish at 40000 give resetAfter 15000 and a duration of 40000 - 25000 = 15000.
            resetAfter = System.currentTimeMillis() - this.startTime;

        } else {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("Resume called without startTime set.\n["
                    + new TimerInfo(this).toString() + "]"));
        }
    }

    public void finishRound() {
        finishRound(0);
    }

    /**
     * @param timeInMillis When greater than 0 this value is set as solution time instead of current time.
     */
    public void finishRound(long timeInMillis) {
        LOG.v("finishRound()");

        trace(SimpleTrace.TIMER_CALL_FINISH);


        // A supplied time must be an epoch timestamp, because it is subtracted from startTime and
        // revealTime.
        if(timeInMillis > 0) {
            solutionTime = timeInMillis;
        }
        else {
            solutionTime = System.currentTimeMillis();
        }

        if(startTime == 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("FinishRound called without startTime set.\n["
                    + new TimerInfo(this).toString() + "]"));
            // A fixed past start lets later arithmetic go on. For a current solution time the
            // duration then exceeds 100 days and getPuzzleDuration clamps it.
            startTime = 946749438100L; // Something belonging to year 2000
        }
    }

    public void revealItem() {
        LOG.v("revealItem()");

        if(startTime == 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("RevealItem called without startTime set.\n["
                    + new TimerInfo(this).toString() + "]"));
            // On this path revealTime stays 0, which the reveal getters then report.
            startTime = 946749438100L; // Something belonging to year 2000
        }
        else {
            revealTime = System.currentTimeMillis();
        }

    }


    public long getAdjustedTimeAfterRevealing(long duration) {
        LOG.v("getAdjustedTimeAfterRevealing()");

        final long rawTimeAfterRevealing = getTimeAfterRevealing();
        // For example, with duration 1000 the slope is 1.0, the floor is 1000/1.5 = 666 and the
        // ceiling is 1500, so a raw 400 gives 666. Above a duration of 2000 the floor exceeds the
        // ceiling; for duration 10000 the floor is 16666 and the ceiling 6000, so the result is
        // 6000.
        final double dynamicAdjustedTimeAfterRevealingSlope = 1000.0 / duration;
        final float absolutelyMaxSolveTime = duration * SOLVE_TIME_SLOPE_AFTER_REVEALING + SOLVE_TIME_INTERCEPT_AFTER_REVEALING;

        final long penalty1 = (long) (duration / (dynamicAdjustedTimeAfterRevealingSlope + SOLVE_TIME_SLOPE_AFTER_REVEALING));
        long penalty2 = Math.max(rawTimeAfterRevealing, penalty1);
        long penalty3 = (long) Math.min(penalty2, absolutelyMaxSolveTime);

        LOG.i("adjustedAfterRevealingTime: " + penalty3);

        return penalty3;
    }

    public long getAdjustedTimeBeforeRevealing(long duration) {
        LOG.v("getAdjustedTimeBeforeRevealing()");

        final long rawTimeBeforeRevealing = getTimeBeforeRevealing();
        // For example, with duration 3500 the slope is 1.0, the floor is 3500/2 = 1750 and the
        // ceiling is 7000. A raw 500 gives 1750, a raw 2000 stays 2000 and a raw 9000 gives 7000.
        // The floor, d²/(3500+d), always stays below the ceiling d + 3500.
        final double dynamicAdjustedTimeBeforeRevealingSlope = 3500.0 / duration;
        final float absolutelyMaxTimeOfRevealing = duration * SOLVE_TIME_SLOPE_BEFORE_REVEALING + SOLVE_TIME_INTERCEPT_BEFORE_REVEALING;

        final long penalty1 = (long) (duration / (dynamicAdjustedTimeBeforeRevealingSlope + SOLVE_TIME_SLOPE_BEFORE_REVEALING));
        long penalty2 = Math.max(rawTimeBeforeRevealing, penalty1);
        long penalty3 = (long) Math.min(penalty2, absolutelyMaxTimeOfRevealing);

        LOG.i("getAdjustedTimeBeforeRevealing: " + penalty3);

        return penalty3;
    }

    private long getTimeAfterRevealing() {
        // 24L forces long arithmetic, because 8,640,000,000 ms would overflow an int.
        final long MAX_SOLVE_TIME = 24L * 60 * 60 * 1000 * 100; // 100 days

        // Zero timestamps are only reported; the subtraction still runs with them.
        if(revealTime == 0) {
            LOG.e("revealTime == 0");
            new PuzzleTimerEvent(PuzzleTimerEvent.Reason.RevealTimeZero).send();
        }

        if(solutionTime == 0) {
            LOG.e("solutionTime == 0");
            new PuzzleTimerEvent(PuzzleTimerEvent.Reason.SolutionTimeZero).send();
        }

        long timeAfterRevealing = this.solutionTime - this.revealTime;

        // A negative interval becomes the 100-day maximum. There is no upper clamp here, unlike
        // the before-revealing interval.
        if(timeAfterRevealing < 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("timeAfterRevealing too large, adjusting to " + MAX_SOLVE_TIME));
            timeAfterRevealing = MAX_SOLVE_TIME;
        }

        return timeAfterRevealing;
    }

    private long getTimeBeforeRevealing() {
        final long MAX_SOLVE_TIME = 24L * 60 * 60 * 1000 * 100; // 100 days
        // Reports if either timestamp is missing, so a missing startTime is reported both here and
        // below.
        if(revealTime == 0 || startTime == 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("revealTime == 0"));
        }

        if(startTime == 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("startTime == 0"));
            new PuzzleTimerEvent(PuzzleTimerEvent.Reason.StartTimeZero).send();
        }


        long timeBeforeRevealing = this.revealTime - this.startTime;

        // A reveal before the start is replaced by the fixed ReplacementTime after an event and a
        // report.
        if(timeBeforeRevealing < 0) {
            new PuzzleTimerEvent(PuzzleTimerEvent.Reason.TimeBeforeRevealNegative).send();
            final long ReplacementTime = 12345678L;
            ExceptionHandler.logAndSendException(new PuzzleTimerException("RevealTime negative, adjusting to " + ReplacementTime));
            timeBeforeRevealing = ReplacementTime;
        }

        if(timeBeforeRevealing > MAX_SOLVE_TIME) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("TimeBeforeRevealing too large, adjusting to " + MAX_SOLVE_TIME));
            timeBeforeRevealing = MAX_SOLVE_TIME;
        }

        LOG.i("getAdjustedTimeBeforeRevealing");

        return timeBeforeRevealing;
    }



    public long getEndTime() {
        // The start plus the duration since the latest resume, not the solution time. With the
        // resume example above this gives 10000 + 15000 = 25000.
        return getStartTime() + getPuzzleDuration();
    }

    public long getPuzzleDuration() {
        LOG.v("getPuzzleDuration()");
        final long MAX_SOLVE_TIME = 24L * 60 * 60 * 1000 * 100; // 100 days

        if(startTime == 0)
        {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("round not started"));
        }

        if(solutionTime == 0)
        {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("finish round not called"));
        }

        // Missing timestamps were only reported above, so the subtraction still runs with zeros.
        long puzzleDuration = (solutionTime - (startTime + resetAfter));

        // Negative and oversized durations both become the 100-day maximum, so the result always
        // lies between 0 and that maximum.
        if(puzzleDuration < 0) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("duration negative: " + puzzleDuration));
            puzzleDuration = MAX_SOLVE_TIME;

        } else if(puzzleDuration > MAX_SOLVE_TIME) {
            ExceptionHandler.logAndSendException(new PuzzleTimerException("Duration too large: " +
                    TimeValueUtils.createGoodReadStringFromDuration(puzzleDuration)));
            puzzleDuration = MAX_SOLVE_TIME;
        }

        LOG.i("getPuzzleDuration: " + puzzleDuration);

        return puzzleDuration;
    }

    public long getResetAfter() {
        return resetAfter;
    }

    public long getStartTime() {
        LOG.i("getStartTime");
        return startTime;
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("PuzzleTimer");

        sb.appendTimestamp("startTime", startTime);
        sb.appendDuration("solutionTime", solutionTime);
        sb.appendDuration("resetAfter", resetAfter);
        sb.appendTimestamp("revealTime", revealTime);

        return sb.toString();
    }
}
