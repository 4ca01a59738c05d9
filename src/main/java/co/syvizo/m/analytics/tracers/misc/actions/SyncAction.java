/*
 * Gives each sync action a fixed integer ID for analytics storage. fromInt decodes a stored ID by
 * scanning the constants, and for an unknown ID it logs an error and returns null.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Sync actions for analytics tracking, stored as integer values.
 */
public enum SyncAction implements IntEnum {
    NOT_SET(0),
    KNOWLEDGE(40),

    BATCH_ENTITY(51),

    SYNC_JOB(52)
    ;

    private static final LLog LOG = LLogImpl.getLogger(SyncAction.class);

    private final int intValue;

    private SyncAction(int intVal) {
        this.intValue = intVal;
    }

    @Override
    public int getEnumId() {
        return intValue;
    }

    /**
     * For example, fromInt(52) returns SYNC_JOB, while fromInt(50) matches no constant and takes
     * the log-and-null path.
     */
    public static SyncAction fromInt(int index) {
        SyncAction[] actions;
        int length = (actions = values()).length;

        for(int i = 0; i < length; ++i) {
            SyncAction a = actions[i];
            if(a.getEnumId() == index) {
                return a;
            }
        }

        LOG.e("Unmapped index: " + index);
        return null;
    }

}
