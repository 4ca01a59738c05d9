/*
 * Keeps a timed "hidden" state for each hint enum constant and links the constant to the
 * UybSpiceResult enum that supplies its display values. Each constant owns an EnumBucket keyed by
 * EnumIdent.HintEnumMap and itself, which stores one absolute millisecond timestamp. hideForever,
 * hideFor and hideUntil all write that timestamp through hideUntil. getPriority reads it and
 * compares it with the current time to decide whether the hint shows.
 */
package co.syvizo.m.home.data;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.api.UybSpiceResult;

public enum HintEnumMap implements IntEnum {
    Async_Operations(2);

    private static final LLog LOG = LLogImpl.getLogger(HintEnumMap.class, true);

    private final int enumId;
    /**
     * Holds the hide-until timestamp for this constant; it is written only through hideUntil and
     * read by getPriority.
     */
    private final EnumBucket enumBucket;

    HintEnumMap(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.HintEnumMap, this);
    }

    /**
     * The default branch reports a MissedCaseException but still returns the UybSpiceResult
     * values, so callers never receive null.
     */
    public HintDisplayableEnum[] getDataEnumValues() {
        switch (this) {
            case Async_Operations:
                return UybSpiceResult.values();

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(this.name()));
                return UybSpiceResult.values();
        }
    }

    public Class getDataEnumClass() {
        switch (this) {
            case Async_Operations:
                break;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(this.name()));
                break;
        }
        // Both switch branches reach this return, so an unhandled constant is only reported and
        // still gets the same class.
        return UybSpiceResult.class;
    }

    /**
     *
     * @return Priority. 1 == Show this hint, 0 ==> Hint is hidden.
     */
    public int getPriority() {
        long lastHiddenUntil = enumBucket.getLong();

        // The comparison is strict, so a hint stays hidden at the exact stored millisecond.
        // Example: stored 1000 and now 999 gives 0, and now 1001 gives 1. Stored values of 0 or
        // below take the "never hidden" log branch.
        if (lastHiddenUntil < System.currentTimeMillis()) {

            if (lastHiddenUntil > 0) {
                LOG.v(this.name() + ".getPriority() == 1 | not hidden anymore: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastHiddenUntil));
            } else {
                LOG.v(this.name() + ".getPriority() == 1 | never hidden");
            }

            return 1;

        } else {
            LOG.v(this.name() + ".getPriority() == 0 | hidden until: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(lastHiddenUntil));
            return 0;
        }
    }

    public void hideForever() {

        LOG.v("hideForever");

        // End of the year 2099 (UTC)
        final long until = 4102444799999L;
        hideUntil(until);
    }

    public void hideFor(long offsetMilliSeconds) {

        if (TimeValueUtils.isValidOffset(offsetMilliSeconds)) {
            // If isValidOffset rejects the offset, nothing is written and any earlier hide stays
            // in place. Example: now 1,000,000 and offset 60,000 hide until 1,060,000.
            long until = System.currentTimeMillis() + offsetMilliSeconds;
            hideUntil(until);
        }
    }

    public void hideUntil(long absoluteTimestamp) {

        LOG.v("hideUntil");
        // Overwrites the previous value, so a shorter hide also replaces hideForever.
        enumBucket.set(absoluteTimestamp);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }
}
