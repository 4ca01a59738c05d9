/*
 * Choice strategies, each with an id that does not follow declaration order and a bucket holding
 * one int score per EvalParent; EvalLogic compares these scores.
 */
package co.syvizo.m.application.eval;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Describes what choice is uses to display
 */
public enum EvalType implements IntEnum
{
    Always_False(1),
    Rotate(2),
    RotateForced(8),
    Weight(3),
    Priority(4),
    Random(5),
    Custom(6),
    None(7),
    LeastSeen(9);


    private static final LLog LOG = LLogImpl.getLogger(EvalType.class, true);
    private final int enumId;
    private final ExtendedBucket extendedBucket;

    EvalType(int enumId)
    {
        this.enumId = enumId;
        this.extendedBucket = new ExtendedBucket(EnumIdent.EvalType, this);
    }

    /**
     * Set a score for the given {@link co.syvizo.m.application.eval.EvalParent} on every single EvalType
     */
    public static void setScoreForAll(EvalParent evalParent, int score)
    {
        // None is included, so a positive score is stored on every other type while None reports
        // an exception instead.
        for (EvalType evalType : EvalType.values())
        {
            evalType.setScore(evalParent, score);
        }
    }

    @Override
    public int getEnumId()
    {
        return this.enumId;
    }

    public long getScore(EvalParent evalParent)
    {
        if (this == EvalType.None)
        {
            // Fixed lowest value, below any stored int score, so None only wins when nothing else
            // is eligible.
            return Long.MIN_VALUE;
        }
        else
        {
            // The stored int is widened to long to compare against None's sentinel.
            return extendedBucket.getInt(evalParent);
        }
    }

    public void setScore(EvalParent evalParent, int score)
    {
        // Zero or negative scores on None are still stored, though getScore never reads them; a
        // positive one goes to ExceptionHandler instead.
        if (score > 0 & this == EvalType.None)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("You cant set the score on None"));

        }
        else
        {
            this.extendedBucket.set(evalParent, score);
        }
    }
}
