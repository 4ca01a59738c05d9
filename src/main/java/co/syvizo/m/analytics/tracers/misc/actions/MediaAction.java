/*
 * Int-coded media playback actions with contiguous ids 0 to 11, so each id equals its constant's
 * ordinal. getEnumId encodes a constant, and fromInt decodes an id by comparing it with every
 * constant's stored id.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum MediaAction implements IntEnum {

    NOT_SET(0),

    INIT(1),

    START(2),

    PAUSE(3),

    CONTINUE(4),

    STOP(5),
    END(6),

    RESET(7),

    TEAR_DOWN(8),


    ERROR(9),

    TIME_OVERFLOW(10),

    FREEZE(11)
    ;


    private final int intValue;
    MediaAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(BoardingAction.class);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static MediaAction fromInt(int i) {
        // The loop matches on getEnumId rather than the ordinal, so it keeps working if constants
        // are reordered, as long as each id stays unique.
        for(MediaAction enumValue : MediaAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Negative ids, or ids from 12 upward, are logged and give null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
