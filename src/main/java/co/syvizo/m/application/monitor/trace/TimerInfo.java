/*
 * Adapts a PuzzleTimer to the analytics slots. String A is the timer's own text, and B and C are
 * the puzzle duration and the reset-after value in readable form. Longs A, B and C are the start
 * time, end time and puzzle duration, while the remaining slots keep the base class's null.
 * Validity means only that a timer was given, and every getter dereferences it without a check, so
 * isValidAnalyticsData must be true before any getter is called.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Helper class around PuzzleTimer, exposing its timings as analytics info.
 */
public class TimerInfo extends AnalyticsInfoBase implements AnalyticsInfoFull
{

    // #################################################################################################################
    // Fields

    private final PuzzleTimer timer;

    // #################################################################################################################
    // Constructor

    public TimerInfo(PuzzleTimer timer)
    {
        this.timer = timer;
    }


    // #################################################################################################################
    // Public Methods

    @Override
    public boolean isValidAnalyticsData() {
        return (timer != null);
    }

    @Override
    public String toString()
    {

        String simpleClassName = this.getClass().getSimpleName();
        String aString = tryGetStringA();
        String bString = tryGetStringB();
        String cString = tryGetStringC();
        String sString = aString + " | " + bString + " | " + cString;
        // Produces "TimerInfo:<A> | <B> | <C> | <start> | <end>" from the same getters, so it also
        // needs a non-null timer.
        return simpleClassName + ":" + sString + " | " + tryGetLongA() + " | " + tryGetLongB();
    }

    @Override
    public String tryGetStringA()
    {
        return timer.toString();
    }

    @Override
    public String tryGetStringB() {
        long puzzleDuration = timer.getPuzzleDuration();
        String string = TimeValueUtils.createGoodReadStringFromDuration(puzzleDuration);
        return "PuzzleDuration: " + string;
    }

    @Override
    public String tryGetStringC() {
        long resetAfter = timer.getResetAfter();
        String string = TimeValueUtils.createGoodReadStringFromDuration(resetAfter);
        return "ResetAfter: " + string;
    }

    @Override
    public Long tryGetLongA() {
        return timer.getStartTime();
    }

    @Override
    public Long tryGetLongB() {
        return timer.getEndTime();
    }

    @Override
    public Long tryGetLongC() {
        return timer.getPuzzleDuration();
    }

}
