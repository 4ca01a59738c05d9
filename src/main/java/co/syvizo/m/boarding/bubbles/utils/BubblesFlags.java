/*
 * Tracks one-time "seen" flags for bubbles features, each constant backed by a boolean bucket
 * keyed by EnumIdent.BubblesFlags and the constant itself.
 */
package co.syvizo.m.boarding.bubbles.utils;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum BubblesFlags implements IntEnum {

    CircleOverlayBrowsing(1);

    private int enumId;
    private final EnumBucket enumBucket;

    BubblesFlags(int id) {
        this.enumId = id;
        // Each constant creates its own bucket when the enum loads; markSeen sets it to true and
        // no code here sets it back.
        this.enumBucket = new EnumBucket(EnumIdent.BubblesFlags, this);
    }

    public boolean hasSeen() {
        return this.enumBucket.getBool();
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public void markSeen() {
        this.enumBucket.set(true);
    }
}
