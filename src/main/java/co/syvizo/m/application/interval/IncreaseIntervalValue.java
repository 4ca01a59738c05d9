/*
 * Keeps a persistent schedule for each named recurring job. This schedule is the next run time and
 * the number of times that time was computed, and both live in an ExtendedBucket per constant.
 * init registers IntervalReceiver with the Linear rule in the background. calculateNextValue
 * raises the counter, asks IncreaseIntervalType for the interval and stores now plus that
 * interval. getNextExecution reads the stored time back, or derives a first one if none is stored.
 */
package co.syvizo.m.application.interval;

import android.os.AsyncTask;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public enum IncreaseIntervalValue implements IntEnum {

    /** Use for {@link IntervalReceiver} **/
    IntervalReceiver(1),

    /** Select for next sync **/
    Sync(2);

    private static final LLog LOG = LLogImpl.getLogger(IncreaseIntervalValue.class, true);

    private int enumId;
    /**
     * Persistent store for this constant, holding the next run time under SCHEDULED and the run
     * counter under CALCULATION.
     */
    private final ExtendedBucket  extendedBucket;
    /**
     * Process-wide guard, so only the first init call starts the registration task.
     */
    private static volatile boolean initDone = false;

    IncreaseIntervalValue(int enumId) {
        this.enumId = enumId;
        this.extendedBucket = new ExtendedBucket(EnumIdent.IncreaseIntervalValue, this);
    }

    public static void init() {
        if (!initDone) {

            // Registration runs off the calling thread, and only IntervalReceiver is registered
            // here, with the Linear rule.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    LOG.i("init()");

                    IncreaseIntervalValue.IntervalReceiver.setIncreaseType(IncreaseIntervalType.Linear);

                    return null;
                }
            }.execute();

            // The flag is set right after execute, so later calls return at once even if the
            // background task has not run yet.
            initDone = true;
        }

    }


    @Override
    public int getEnumId() {
        return enumId;
    }

    public long getNextExecution() {

        long nextExecutionTimestamp = this.extendedBucket.getLong(EventLabel.SCHEDULED);
        // A stored 0 means no run time was ever saved; in that case the first start is derived as
        // now plus one hour, and this value is not stored.
        if (nextExecutionTimestamp == 0) {
            nextExecutionTimestamp = this.getFirstStartTimestamp();
        }

        // An invalid time is reported as an exception and replaced by a fixed fallback constant
        // rather than returned.
        if (TimeValueUtils.isInvalidTimestamp(nextExecutionTimestamp)) {
            LOG.e("use hasNextScheduledTimestamp() to check first");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            nextExecutionTimestamp = 4102444800000L;
        }
        else {
            LOG.v(this.name() + ".getNextExecution | " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecutionTimestamp));
        }

        return nextExecutionTimestamp;
    }

    public void calculateNextValue() {
        LOG.v("calculateNextValue()");
        // The counter is incremented and saved before the interval is computed, so the very first
        // calculation uses count 1.
        int executionCount = this.extendedBucket.getInt(EventLabel.CALCULATION);
        executionCount++;
        this.extendedBucket.set(EventLabel.CALCULATION, executionCount);


        long offset = this.getOffset();
        // getOffset always returns one hour, but if the offset is not positive the next run is set
        // one minute ahead and the growth rule is skipped.
        if (offset <= 0) {
            LOG.e("this: " + this);
            ExceptionHandler.logAndSendException(new IllegalStateException("first Offset seems to be negative"));
            this.extendedBucket.set(EventLabel.SCHEDULED, System.currentTimeMillis() + TimeValueUtils.ONE_MINUTE);
            return;
        }
        long nextExecutionOffset = IncreaseIntervalType.calculateFromOffsetFor(offset, executionCount, this);

        long maxOffset = this.getMaxDistance();
        // The 24-hour value works as a floor. Example with Linear: count 3 gives three hours,
        // which is raised to 24 hours, while count 30 gives 30 hours, which is kept.
        if (nextExecutionOffset < maxOffset) {
            LOG.i("adjusting nextExecutionOffset from " + TimeValueUtils.createGoodReadStringFromDuration(nextExecutionOffset) + " to " + maxOffset);
            nextExecutionOffset = maxOffset;
        }

        // The interval is measured from the current time, not from the previous scheduled time.
        long nextExecutionTime = System.currentTimeMillis() + nextExecutionOffset;
        LOG.d(this.name() + ".calculateNextValue() == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecutionTime));
        this.setNextExecution(nextExecutionTime);
    }

    /**
     * Do not allow two executions in the same day:
     */
    private long getMaxDistance() {
        // 24 hours in milliseconds; calculateNextValue uses it as the smallest allowed interval.
        return TimeValueUtils.ONE_HOUR * 24;
    }

    /**
     * Invalid timestamps are logged and dropped, which leaves the stored SCHEDULED value
     * unchanged.
     */
    private void setNextExecution(long nextExecution) {
        if (TimeValueUtils.isInvalidTimestamp(nextExecution)) {
            LOG.e(this.name() + ".No timestamp, aborting " + this.name() + ".setNextExecution(" + nextExecution + ")");
            return;
        }

        LOG.v(this.name() + ".setNextExecution | AT " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecution));
        LOG.d(this.name() +  ".setNextExecution | IN " + TimeValueUtils.createGoodReadStringFromDuration(nextExecution - System.currentTimeMillis()));

        this.extendedBucket.set(EventLabel.SCHEDULED, nextExecution);
    }

    /**
     * Sets this value's flag in the chosen rule's bucket; any earlier registration under another
     * rule is left as it is.
     */
    private void setIncreaseType(IncreaseIntervalType type) {
        LOG.i(this.name() + ".setIncreaseType( " + type.name() + " )");
        type.register(this);
    }

    /**
     * Both defined constants start one offset (one hour) from now; any other constant starts one
     * minute from now.
     */
    private long getFirstStartTimestamp() {
        long firstExecution;

        switch (this) {
            case IntervalReceiver:
                firstExecution = System.currentTimeMillis() + getOffset();
               break;
            case Sync:
                firstExecution = System.currentTimeMillis() + getOffset();
                break;
            default:
                LOG.e(this.name() + ".getFirstStartTimestamp() not defined, Please define start value for " + this);
                firstExecution = System.currentTimeMillis() + TimeValueUtils.ONE_MINUTE;
                break;
        }

        return firstExecution;
    }

    /**
     * Fixed base interval of one hour, used both as the first-start delay and as the growth base.
     */
    private long getOffset() {
        long offset = TimeValueUtils.ONE_HOUR;

        return offset;
    }
}
