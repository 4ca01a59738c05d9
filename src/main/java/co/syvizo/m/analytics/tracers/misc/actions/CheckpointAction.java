/*
 * Three checkpoint actions with ids 1 to 3. There is no NOT_SET member and no fromInt, so
 * getEnumId is the only mapping.
 */
package co.syvizo.m.analytics.tracers.misc.actions;

import co.syvizo.m.application.buckets.IntEnum;

public enum CheckpointAction implements IntEnum{

    FIX(1),
    SHARE(2),
    SHARE_PACK_LEARNED(3),
    ;

    private int id;
    CheckpointAction(int id) {
        this.id = id;
    }

    @Override
    public int getEnumId() {
        return id;
    }
}
