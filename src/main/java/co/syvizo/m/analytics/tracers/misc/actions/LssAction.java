/*
 * Int-coded service lifecycle actions: NOT_SET is 0 and the events are 10 to 15. getEnumId gives a
 * constant's id, and fromInt maps an id back through a linear scan of values(), returning null for
 * ids that have no constant.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum LssAction implements IntEnum {
    NOT_SET(0),

    ON_CREATE(10),
    ON_DESTROY(11),
    STOP_FOREGROUND(12),
    START_FOREGROUND(13),

    LOGIC_RESULT(14),
    ON_START_COMMAND(15)
    ;


    private final int intValue;
    LssAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(LssAction.class);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static LssAction fromInt(int i) {
        for(LssAction enumValue : LssAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Ids 1 to 9, or anything above 15, are logged here and produce null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
