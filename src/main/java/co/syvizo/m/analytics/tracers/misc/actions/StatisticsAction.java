package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from Statistics
 */
public enum StatisticsAction implements IntEnum {

    /**
     * NOT_SET is the only constant, so fromInt maps 0 to NOT_SET and every other id to null.
     */
    NOT_SET(0)
    ;

    private static final LLog LOG = LLogImpl.getLogger(StatisticsAction.class);
    private final int intValue;
    StatisticsAction(int i) {
        this.intValue = i;
    }

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static StatisticsAction fromInt(int i) {
        for(StatisticsAction enumValue : StatisticsAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // The miss is logged as an error before null is returned.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
