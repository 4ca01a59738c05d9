/*
 * Boolean flags for the get-packs feature, each kept in its own EnumBucket under
 * EnumIdent.GetPacksFlags. isDone reads the bucket, and markDone and markNotDone write true or
 * false to it.
 */
package co.syvizo.m.getpacks.enums;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;

public enum GetPacksFlags implements IntEnum
{
    CleanupRequest(1),

    ;

    private final int enumId;
    private final EnumBucket enumBucket;

    GetPacksFlags(int enumId)
    {
        this.enumId = enumId;
        // Built in the constructor, so each constant owns exactly one bucket.
        this.enumBucket = new EnumBucket(EnumIdent.GetPacksFlags, this);
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }

    public boolean isDone()
    {
        return enumBucket.getBool();
    }

    public void markDone()
    {
         enumBucket.set(true);
    }

    public void markNotDone()
    {
        enumBucket.set(false);
    }
}
