/*
 * Three evaluation parents, each with a fixed id and its own bucket that stores per-EvalType
 * inclusion flags, read and written through isExcluded and setExcluded.
 */
package co.syvizo.m.application.eval;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum EvalParent implements IntEnum
{
    Home_Widget(1),
    Shoutbar(2),
    Help(3);


    private static final LLog LOG = LLogImpl.getLogger(EvalParent.class, true);
    private final int enumId;
    private final ExtendedBucket bucket;

    EvalParent(int enumId)
    {
        this.enumId = enumId;
        // Each constant gets a bucket tagged with EnumIdent.EvalParent and itself, so flags are
        // kept apart per parent.
        this.bucket = new ExtendedBucket(EnumIdent.EvalParent, this);
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }

    public boolean isExcluded(EvalType type)
    {
        // We have to invert as the buckets are for inclusion
        return (bucket.getBool(type) == false);
    }

    public void setExcluded(EvalType type, Excluded exclude)
    {
        LOG.v("setExclude");
        // Only Exclude stores false; DoNotExclude and null both store true, so the type counts as
        // included.
        if (exclude == Excluded.Exclude)
        {
            bucket.set(type, false);
        }
        else
        {
            bucket.set(type, true);
        }
    }

    public enum Excluded
    {
        Exclude,
        DoNotExclude
    }
}
