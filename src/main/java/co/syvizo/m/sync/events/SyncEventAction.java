/*
 * Sync event actions paired with fixed int ids. The ids are what getEnumId returns and what
 * fromInt accepts. They are not ordinals.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum SyncEventAction implements IntEnum
{
    NOT_SET(0),
    KNOWLEDGE(40),
    BATCH_ENTITY(51),
    SYNC_JOB(52);

    private static final LLog LOG = LLogImpl.getLogger(SyncEventAction.class);

    private final int intValue;

    SyncEventAction(int intValue)
    {
        this.intValue = intValue;
    }

    @Override
    public int getEnumId()
    {
        return intValue;
    }

    /**
     * This is a linear search over values(). For example, fromInt(51) returns BATCH_ENTITY, while
     * an unknown id such as 41 logs an error and returns null, so callers must handle null.
     */
    public static SyncEventAction fromInt(int intValue)
    {
        for (SyncEventAction syncEventAction : SyncEventAction.values())
        {
            if (syncEventAction.getEnumId() == intValue) return syncEventAction;
        }

        LOG.e("Unmapped index: " + intValue);
        return null;
    }
}
