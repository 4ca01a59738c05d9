/*
 * Keeps timestamped flag values in an EnumBucket tied to the PuzzleFlags identifier;
 * BridgeLastSeen is the only flag. set stores a double and touch refreshes or creates the entry.
 * getLastUpdate and hasUpToDateValue read the bucket's update time, so callers can tell how
 * recently the flag was touched.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum PuzzleFlags implements IntEnum {

    BridgeLastSeen(1);

    private final int enumId;
    private final EnumBucket enumBucket;

    PuzzleFlags(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.PuzzleFlags, this);
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public void set(double value) {
        enumBucket.set(value);
    }

    public void touch() {
        enumBucket.touchOrCreate();
    }

    public boolean hasUpToDateValue(long amount) {
        return enumBucket.hasUpToDateValue(amount);
    }

    public long getLastUpdate() {
        return enumBucket.getUpdatedAt();
    }

    public double getDouble() {
        return enumBucket.getDouble();
    }

}
