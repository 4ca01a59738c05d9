/*
 * Defines how a repeating delay grows, and links each IncreaseIntervalValue to one growth rule
 * through a per-value flag kept in each type's ExtendedBucket. register and unregister set that
 * flag; calculateFromOffsetFor looks it up and scales a base offset by the rule of the matching
 * type.
 */
package co.syvizo.m.application.decay;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum IncreaseIntervalType implements IntEnum {

    // -------------------------------------------
    // Enum values

    None(10),
    Linear(20),
    Exponential(30),

    // -------------------------------------------
    ;

    private static final LLog LOG = LLogImpl.getLogger(IncreaseIntervalType.class);

    private int enumId;
    private final ExtendedBucket extendedBucket;

    IncreaseIntervalType(int id) {
        this.enumId = id;
        extendedBucket = new ExtendedBucket(EnumIdent.IncreaseIntervalType, this);
    }

    /**
     * Types are checked in declaration order (None, Linear, Exponential), so a value flagged under
     * several types uses the earliest; with no flag at all it logs an error and falls back to
     * Linear.
     */
    public static long calculateFromOffsetFor(long offset, int calculationCounter, IncreaseIntervalValue value) {

        for (IncreaseIntervalType interval : values()) {
            if (interval.extendedBucket.getBool(value)) {
                return interval.calculate(offset, calculationCounter);
            }
        }

        LOG.e("No preset type for " + value + " using linear");
        return Linear.calculate(offset, calculationCounter);
    }

    /**
     * For offset 1000 and counter 3: None gives 1000, Linear 3000, Exponential 1000 * 2^3 = 8000;
     * the Exponential result is computed as a double and cast back to long.
     */
    private long calculate(long offset, int calculationCounter) {

        long result;

        switch (this) {
            case None:
                result = offset;
                break;
            case Linear:
                result = offset * calculationCounter;
                break;
            case Exponential:
                result = (long) (offset * Math.pow(2, calculationCounter));
                break;
            default:
                LOG.e("Missed case: " + this);
                result = Linear.calculate(offset, calculationCounter);
        }

        return result;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    public void register(IncreaseIntervalValue value) {
        extendedBucket.set(value, true);
    }

    public void unregister(IncreaseIntervalValue value) {
        extendedBucket.set(value, false);
    }
}
