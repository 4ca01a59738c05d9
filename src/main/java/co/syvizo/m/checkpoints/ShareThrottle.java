/*
 * Keeps a per-entity counter of how often something was shown, stored in an ExtendedBucket under
 * the entity id as a string. markSeen adds one, and wasSeen is true once the count is above zero.
 */
package co.syvizo.m.checkpoints;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;

public enum ShareThrottle implements IntEnum {

    /**
     * The only constant; 10 is the id that getEnumId returns.
     */
    CheckpointsPackFinished(10);

    private final int enumId;
    private final ExtendedBucket enumBucket;


    private ShareThrottle(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new ExtendedBucket(EnumIdent.ShareThrottle, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    public long getSeenCount(int entityId) {
        return enumBucket.getLong("" + entityId);
    }

    public void markSeen(int entityId) {
        enumBucket.incLong("" + entityId);
    }

    public boolean wasNotSeen(int entityId) {
        return wasSeen(entityId) == false;
    }

    public boolean wasSeen(int entityId) {
        long  seenCout = enumBucket.getLong("" + entityId);
        return seenCout > 0;
    }

}
