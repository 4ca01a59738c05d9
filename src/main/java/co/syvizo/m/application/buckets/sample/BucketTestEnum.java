/*
 * Gives each constant its own ExtendedBucket, built in the constructor from
 * EnumIdent.BucketTestEnum and the constant itself. The counter operations pass their arguments
 * unchanged to that bucket. A counter is addressed either by any IntEnum or by a String key.
 */
package co.syvizo.m.application.buckets.sample;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;

public enum BucketTestEnum implements IntEnum
{
    SomeValue(1),
    OtherValue(2);

    private final int enumId;
    private final ExtendedBucket extendedBucket;

    BucketTestEnum(int enumId)
    {
        this.enumId = enumId;
        // Passing this during construction gives the bucket a constant whose enumId is already
        // set, because the assignment above runs first.
        this.extendedBucket = new ExtendedBucket(EnumIdent.BucketTestEnum, this);
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }

    public void incInt(IntEnum offset)
    {
        this.extendedBucket.incInt(offset);
    }

    public int getInt(IntEnum offset)
    {
        return this.extendedBucket.getInt(offset);
    }

    public void incLong(IntEnum offset)
    {
        this.extendedBucket.incLong(offset);
    }

    public long getLong(IntEnum offset)
    {
        return this.extendedBucket.getLong(offset);
    }

    /**
     * Increments a counter stored under a string key instead of an enum key
     * @param key
     */
    public void inc(String key)
    {
        // String keys always use the long counter, so the matching read in getCount goes through
        // getLong, not getInt.
        this.extendedBucket.incLong(key);
    }

    public long getCount(String key)
    {
        return this.extendedBucket.getLong(key);
    }

}
