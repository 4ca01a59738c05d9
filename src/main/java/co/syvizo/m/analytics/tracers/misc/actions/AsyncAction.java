package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from Async-Tasks
 */
public enum AsyncAction implements IntEnum {

    /**
     * Only NOT_SET (0) and DEFAULT (1) exist, so any other id decodes to null.
     */
    NOT_SET(0),

    DEFAULT(1),
    ;


    private final int intValue;
    AsyncAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(AsyncAction.class, true);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static AsyncAction fromInt(int i) {
        for(AsyncAction enumValue : AsyncAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // The error is logged before null is returned, and callers get no exception.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
