package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics for meta events
 */
public enum MetaAction implements IntEnum {

    NOT_SET(0),
    /**
     * VIEW is the only action, so ids other than 0 and 10 decode to null.
     */
    VIEW(10)
    ;


    private static final LLog LOG = LLogImpl.getLogger(MetaAction.class);
    private final int intValue;


    MetaAction(int i) {
        this.intValue = i;
    }


    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static MetaAction fromInt(int i) {
        // A miss is logged as an error before null is returned.
        for(MetaAction enumValue : MetaAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
