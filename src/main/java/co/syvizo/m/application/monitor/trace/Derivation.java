/*
 * Sorts a millisecond deviation into the first bucket whose ceiling is above it, and records the
 * exact value on that constant. Example: 0 is not below 0 but is below 1, so it maps to NONE, and
 * 120 maps to MS_200.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

/**
 * Buckets for the deviation of a measured duration from its expected duration.
 * Each value holds the exclusive upper bound of its bucket.
 */
public enum  Derivation
{
    INVALID(Long.MIN_VALUE),
    NEGATIVE(0),
    NONE(1),
    MS_50(50),
    MS_100(100),
    MS_200(200),
    MS_300(300),
    MS_500(500),
    MS_1000(1000),
    MS_3000(3000),
    MS_10000(10000),
    MAX(Long.MAX_VALUE);

    /**
     * Lives on the shared enum constant, so each fromLongValue hit overwrites the value for every
     * holder of that constant.
     */
    public long exactValue;
    public final long ceiling;

    Derivation(long ceiling)
    {
        this.ceiling = ceiling;
    }

    public static Derivation fromLongValue(long value)
    {
        // Declaration order decides the bucket. INVALID is always skipped, since nothing is below
        // Long.MIN_VALUE, and only Long.MAX_VALUE itself passes MAX and reaches the fallback
        // below.
        for (Derivation derivation : Derivation.values())
        {
            if(value < derivation.ceiling)
            {
                derivation.setExactValue(value);
                return derivation;
            }
        }

        ExceptionHandler.logAndSendException(new IllegalStateException("This should not be possible to reach"));
        return INVALID;
    }

    public Derivation setExactValue(long exactValue)
    {
        this.exactValue = exactValue;
        return this;
    }


}
