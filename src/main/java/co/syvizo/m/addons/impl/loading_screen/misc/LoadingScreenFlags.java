/*
 * Persisted one-shot flags, each constant backed by an EnumBucket under the LoadingScreenFlags
 * ident and keyed by its enum id. LoadingScreenFillRequest reads FillRequest before filling and
 * sets it after.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum LoadingScreenFlags implements IntEnum {
    FillRequest(1),
    ;

    private final int enumId;
    private final EnumBucket enumBucket;

    LoadingScreenFlags(int enumId) {
        this.enumId = enumId;
        // Each constant creates its own bucket when the enum is initialised, and isDone and
        // markDone read and write that bucket.
        this.enumBucket = new EnumBucket(EnumIdent.LoadingScreenFlags, this);
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public boolean isDone() {
        return this.enumBucket.getBool();
    }

    public void markDone() {
        this.enumBucket.set(true);
    }
}
