/*
 * Gives every optional analytics getter a null default, so a subclass overrides only the slots it
 * fills but must still implement isValidAnalyticsData itself. TimerInfo and TraceEntry build on
 * this and replace toString.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.log.misc.UybStringBuilder;

/**
 * Helper / Bridge class which implements the {@link AnalyticsInfoFull} interface
 * with null defaults and provides a {@link #toString()} implementation naming the class.
 */
public abstract class AnalyticsInfoBase implements AnalyticsInfoFull
{

    @Override
    public Boolean tryGetBoolA() {
        return null;
    }

    @Override
    public Boolean tryGetBoolB() {
        return null;
    }

    @Override
    public Long tryGetLongA() {
        return null;
    }

    @Override
    public Long tryGetLongB() {
        return null;
    }

    @Override
    public Long tryGetLongC() {
        return null;
    }

    @Override
    public Long tryGetLongD() {
        return null;
    }

    @Override
    public String tryGetStringA() {
        return null;
    }

    @Override
    public String tryGetStringB() {
        return null;
    }

    @Override
    public String tryGetStringC() {
        return null;
    }

    @Override
    public String tryGetStringD() {
        return null;
    }

    @Override
    public String tryGetStringE() {
        return null;
    }

    @Override
    public String toString()
    {
        // The output carries only the runtime class's simple name under the key "this", with no
        // slot values.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("this", getClass().getSimpleName());

        return sb.toString();
    }
}
