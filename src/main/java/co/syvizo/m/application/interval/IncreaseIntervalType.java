/*
 * Turns a base offset and a call count into the next interval length, using one of three growth
 * rules. Each rule keeps a persistent bucket of boolean flags, and the flags mark which
 * IncreaseIntervalValue constants use that rule. register and unregister set those flags.
 * calculateFromOffsetFor then picks the first rule whose flag is set and falls back to Linear when
 * none is.
 */
package co.syvizo.m.application.interval;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum IncreaseIntervalType implements IntEnum {

    /** No increase at all **/
    None(10),

    /** Linear Increase **/
    Linear(20),

    /** Exponential increase **/
    Exponential(30);

    private static final LLog LOG = LLogImpl.getLogger(IncreaseIntervalType.class, true);

    /**
     * Per-rule bucket keyed by this constant, holding one boolean per IncreaseIntervalValue.
     */
    private final ExtendedBucket type2Increase;

    private int enumId;

    IncreaseIntervalType(int enunId) {
        this.enumId = enunId;
        type2Increase = new ExtendedBucket(EnumIdent.IncreaseIntervalType, this);
    }

	/**
	 * Rules are tried in declaration order None, Linear, Exponential, so a value registered under
	 * several rules gets the earliest one.
	 */
	public static long calculateFromOffsetFor(long offset, int calculationCounter, IncreaseIntervalValue value) {
		LOG.v("calculateFromOffsetFor (offset = " + offset + ", calculationCounter = " + calculationCounter + " , value = " + value + " )");
		long ret;

		for (IncreaseIntervalType type: IncreaseIntervalType.values()) {
			if (type.type2Increase.getBool(value)) {
				ret = type.calculate(offset, calculationCounter);
				return ret;
			}
		}

		// A value registered under no rule still gets a result: the Linear one.
		LOG.e("No preset type for " + value + " using linear");
		ret = IncreaseIntervalType.Linear.calculate(offset, calculationCounter);
		return ret;
	}

	private long calculate(long offset, int calculationCounter) {
		LOG.v("calculate( offset == " + offset + " , calculationCounter == " + calculationCounter + " )");

		long ret;
		switch (this) {
			case None:
				ret = offset;
				break;
				
			case Linear:
				// Example: an offset of one hour with counter 3 gives three hours; counter 0 gives
				// 0.
				ret = offset * calculationCounter;
				break;
				
			case Exponential:
				// Example: an offset of one hour with counter 3 gives eight hours; a double too
				// large for long is clamped to Long.MAX_VALUE by the cast.
				ret = (long) (offset * Math.pow(2, calculationCounter));
				break;

			// Any constant without its own case is computed as Linear.
			default:
				LOG.e("Missed case: " + this);
				ret = IncreaseIntervalType.Linear.calculate(offset, calculationCounter);
				break;
		}
		return ret;
	}

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    /**
     * Sets this rule's flag for the value to true; unregister writes false to the same flag.
     */
    public void register(IncreaseIntervalValue intervalValue) {
        LOG.v("register " + intervalValue);
        this.type2Increase.set(intervalValue, true);
    }

    public void unregister(IncreaseIntervalValue intervalValue) {
        LOG.v("unregister " + intervalValue);
        this.type2Increase.set(intervalValue, false);
    }
}
