/*
 * Throttle slots, each backed by its own EnumBucket built from EnumIdent.AnswerThrottle and the
 * constant itself. The methods only forward to that bucket: set boxes the long, touch calls
 * touchOrCreate, and isOlderThan returns the negation of hasUpToDateValue for the given millis.
 */
package co.syvizo.m.analytics.impl.answers;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum AnswerThrottle implements IntEnum {

    TtsSystem(10),
    DeepLinks(20),
    ;

    private final int enumId;
    private final EnumBucket enumBucket;

    AnswerThrottle(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.AnswerThrottle, this);
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public long getLong() {
        return enumBucket.getLong();
    }
    public void set(long aLong) {
        enumBucket.set(Long.valueOf(aLong));
    }

    public boolean isOlderThan(long millis) {
        return ! enumBucket.hasUpToDateValue(millis);
    }

    public void touch() {
        enumBucket.touchOrCreate();
    }
}
