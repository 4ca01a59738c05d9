/*
 * Maps synchronization analytics actions to fixed integer codes and back. Codes are spaced in
 * tens, with TABLE_PART at 25, and fromInt finds a constant by scanning values() for an equal
 * code.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum SyncAction implements IAnalyticsEnumToInt {

    NOT_SET                 (0),
    ALL_TABLES              (10),
    TABLE                   (20),
    TABLE_PART              (25),
    JSON_CONV               (30),
    KNOWLEDGE               (40),
    JSON_SEND               (50);

    private static final LLog LOG = LLog.getLogger(SyncAction.class);
    private final int intValue;

    SyncAction(int intValue) {
        this.intValue = intValue;
    }

    @Override
    public int getValue() {
        return intValue;
    }

    /**
     * Codes must match exactly, so 25 gives TABLE_PART while 26 is logged as unmapped and returns
     * null, which callers must handle.
     */
    public static SyncAction fromInt(int actionEnumId) {
        for (SyncAction action : SyncAction.values()) {
            if (action.getValue() == actionEnumId) {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId);
        return null;
    }
}
