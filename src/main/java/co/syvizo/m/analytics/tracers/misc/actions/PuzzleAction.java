/*
 * Int-coded puzzle actions: NOT_SET is 0 and the events occupy 20 to 26 without gaps. getEnumId
 * encodes a constant, and fromInt maps an id back through a linear scan of values(), returning
 * null when no constant carries that id.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PuzzleAction implements IntEnum {

    NOT_SET(0),

    LS_SHORTCUT(20),

    LS_QUICKLAUNCH(21),

    WEIRD(22),

    TIMER(23),

    PREFS(24),

    LAYOUT(25),

    DB_READER_CREATION(26)
    ;

    private static final LLog LOG = LLogImpl.getLogger(PuzzleAction.class);
    private final int intValue;
    PuzzleAction(int i) {
        this.intValue = i;
    }

    /**
     * Converts a primitive value into the corresponding enum
     * @param i Passed value
     * @return corresponding enum
     */
    public static PuzzleAction fromInt(int i) {
        // With eight constants the scan is short, and it returns on the first id that equals i.
        for(PuzzleAction enumValue : PuzzleAction.values()) {
            if(enumValue.getEnumId() == i) {
                return enumValue;
            }
        }

        // Ids 1 to 19, or 27 and above, are logged here and result in null.
        LOG.e("Unmapped index: " + i);
        return null;
    }

    @Override
    public int getEnumId() {
        return this.intValue;
    }

}
