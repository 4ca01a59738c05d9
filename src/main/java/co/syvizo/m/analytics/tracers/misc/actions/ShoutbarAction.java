package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Statistics from Shoutbar
 */
public enum ShoutbarAction implements IntEnum {

    NOT_SET(0),

    /**
     * Ids 5 and 10 leave gaps, and those ids also decode to NOT_SET.
     */
    SEEN_ITEM(5),

    /**
     * The user clicks on the ShoutBar
     */
    OPEN_ITEM(10),
    ;


    private final int intValue;
    ShoutbarAction(int i) {
        this.intValue = i;
    }

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarAction.class);

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static ShoutbarAction fromInt(int i) {
        for(ShoutbarAction enumValue : ShoutbarAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // An unknown id falls back to NOT_SET after being logged, so callers never receive null.
        LOG.e("Unmapped index: " + i);
        return NOT_SET;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
