/*
 * Tracks commands that should run only once. Each constant owns an EnumBucket under
 * SingleExecuteCommands that stores its execution count. didNotExecute compares that count with a
 * target, which is 1 for every constant, and logs the outcome; markExecute increments the count. A
 * caller checks didNotExecute, runs the command and then calls markExecute, so the next check
 * reports it as done.
 */
package co.syvizo.m.application.util;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PredefinedExecuteCommands implements IntEnum {

    Activate_Tts_On_First_Start(10),
    Increase_Value_Init(20),

    StoreLocation(70),
    CheckpointFix(81);

    private static final LLog LOG = LLogImpl.getLogger(PredefinedExecuteCommands.class, true);


    public static final int CLEAR_ALL_BUCKETS_CURRENT_VALUE = 4;

    private final EnumBucket bucket;
    private final int enumId;

    PredefinedExecuteCommands(int enumId)
    {
        this.enumId = enumId;
        // The bucket is keyed by this constant, so each command keeps its own counter.
        this.bucket = new EnumBucket(EnumIdent.SingleExecuteCommands, this);
    }

    private boolean didExecute() {
        int executions = this.bucket.getInt();
        int target = getTargetExecutionCount();

        // A fresh count of 0 is below the target 1 and gives false; after one markExecute the
        // count is 1 and this gives true.
        return (executions >= target);
    }

    private int getTargetExecutionCount()
    {
        switch (this) {
            default:
                return 1;
        }
    }

    public boolean didNotExecute() {
        boolean yes = !didExecute();

        if (yes) {
            LOG.i(this.name() + " did not execute");
        } else {
            LOG.d(this.name() + " did execute");
        }

        return yes;
    }

    public void markExecute() {
        LOG.v("markExecute()");
        this.bucket.incInt();
    }

    @Override
    public int getEnumId() {
        return enumId;
    }
}
