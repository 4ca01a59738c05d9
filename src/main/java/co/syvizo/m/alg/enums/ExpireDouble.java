/*
 * Keeps one timed double, Goals_CurrentLearningSpeed, in an EnumBucket tied to the ExpireDouble
 * identifier. The same bucket holds both the double value and an expiry timestamp in milliseconds.
 * Callers store a value with set, give it a deadline with expiresAt, and check isExpired or
 * isNotExpired before trusting getDouble.
 */
package co.syvizo.m.alg.enums;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum ExpireDouble implements IntEnum {

    Goals_CurrentLearningSpeed(1);

    private static final LLog LOG = LLogImpl.getLogger(ExpireDouble.class, true);

    private final int enumId;
    private final EnumBucket enumBucket;

    ExpireDouble(int id) {
        this.enumId = id;
        this.enumBucket = new EnumBucket(EnumIdent.ExpireDouble, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    public boolean isNotExpired() {
        return !isExpired();
    }

    public boolean isExpired() {
        long expiresAt = enumBucket.getLong();
        // Only a timestamp strictly earlier than now counts as expired, so a deadline equal to the
        // current millisecond still reads as valid.
        boolean isExpired = expiresAt < System.currentTimeMillis();
        LOG.i("isExpired");
        return isExpired;
    }

    /**
     * Returns the constant itself so calls can be chained, as in expiresAt(t).set(v).
     */
    public ExpireDouble expiresAt(long expiresAtTimestamp) {
        LOG.v("expireAt");
        enumBucket.set(expiresAtTimestamp);
        return this;
    }

    public ExpireDouble set(double value) {
        enumBucket.set(value);
        return this;
    }

    public double getDouble() {
        return enumBucket.getDouble();
    }

}
