/*
 * Schedules recurring triggers whose delay grows each time it is recalculated. Each constant keeps
 * its own state in an ExtendedBucket: a calculation counter and the next scheduled timestamp. init
 * links Watchdog to Linear growth. calculateNextValue bumps the counter, asks IncreaseIntervalType
 * for the grown offset and stores the current time plus that offset, which getNextExecution later
 * reads back.
 */
package co.syvizo.m.application.decay;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsQuality;

public enum IncreaseIntervalValue implements IntEnum {

    Watchdog(1),

    // -------------------------------------------
    ;

    private static final LLog LOG = LLogImpl.getLogger(IncreaseIntervalValue.class, true);

    // -------------------------------------------
                                                    // Common Code
    // -------------------------------------------

    public static void init() {
        LOG.i("init()");
        // Watchdog is flagged under a type here; without that flag, calculateFromOffsetFor logs an
        // error and uses Linear.
        Watchdog.setIncreaseType(IncreaseIntervalType.Linear);
    }

    /**
     * @return the time the trigger has to be executed next
     */
    public long getNextExecution() {
        long nextExecutionTimestamp = this.extendedBucket.getLong(EventLabel.SCHEDULED);
        // A stored 0 means nothing has been scheduled yet, so the computed first start time is
        // used instead.
        if (nextExecutionTimestamp == 0) {
            nextExecutionTimestamp = this.getFirstStartTimestamp();
        }

        // For an invalid timestamp the error is reported and the fixed constant below is returned,
        // so callers still receive a value.
        if (TimeValueUtils.isInvalidTimestamp(nextExecutionTimestamp)) {
            LOG.e("use hasNextScheduledTimestamp() to check first");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            nextExecutionTimestamp = 4102444800000L;
        } else {
            LOG.v("getNextExecution() == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecutionTimestamp));
        }

        return nextExecutionTimestamp;
    }

    public void calculateNextValue() {

        int currentCount = this.extendedBucket.getInt(EventLabel.CALCULATION);
        // The counter is incremented and saved before the offset is computed, so the first call
        // uses count 1.
        currentCount++;
        this.extendedBucket.set(EventLabel.CALCULATION, currentCount);

        // getFirstStartTimestamp is relative to the current time, so this is a fixed base delay of
        // about 1000 ms for Watchdog and 60000 ms for other values; with Linear and count 3,
        // Watchdog is scheduled about 3000 ms from now.
        long firstOffset = this.getFirstStartTimestamp() - System.currentTimeMillis();
        // A base offset that is not positive is reported, and the next run is set 60 seconds ahead
        // instead.
        if (firstOffset <= 0L) {
            ExceptionHandler.logAndSendException(new IllegalStateException("first Offset seems to be negative"));
            this.extendedBucket.set(EventLabel.SCHEDULED, System.currentTimeMillis() + 60000L);
        } else {
            long nextExecutionOffset = IncreaseIntervalType.calculateFromOffsetFor(firstOffset, currentCount, this);
            LOG.i("calculateNextValue() == " + TimeValueUtils.getForTimestamp_ShortDateTimeString(nextExecutionOffset));

            this.setNextExecution(System.currentTimeMillis() + nextExecutionOffset);
        }

    }

            /**
             * Stores the next execution timestamp, ignoring invalid ones
             */
            private void setNextExecution(long nextExecution) {

                // Invalid timestamps are dropped, so the schedule stored earlier stays in effect.
                if (TimeValueUtils.isInvalidTimestamp(nextExecution)) {
                    LOG.e("No timestamp, aborting " + name() + ".setNextExecution(" + nextExecution + ")");
                    return;
                }

                this.extendedBucket.set(EventLabel.SCHEDULED, nextExecution);
            }

            /**
             * The flag is written into the type's bucket rather than this value's, so
             * IncreaseIntervalType finds it by scanning its own constants.
             */
            private void setIncreaseType(IncreaseIntervalType type) {
                LOG.i(name() + ".setIncreaseType( " + type.name() + " )");
                type.register(this);
            }

            /**
             * @return the timestamp when this event is scheduled first
             */
            private long getFirstStartTimestamp() {

                long timestamp;
                switch(this) {
                    case Watchdog:
                        timestamp = System.currentTimeMillis() + 1000L;
                        break;
                    default:
                        LOG.e("Please define start value for " + this);
                        timestamp = System.currentTimeMillis() + 60000L;
                }

                return timestamp;
            }



    // -------------------------------------------
                                                    // Enum stuff
    // -------------------------------------------

    private int enumId;
    private final ExtendedBucket extendedBucket;


    IncreaseIntervalValue(int id) {
        this.enumId = id;
        this.extendedBucket = new ExtendedBucket(EnumIdent.IncreaseIntervalValue, this);
    }



    @Override
    public int getEnumId() {
        return this.enumId;
    }



}
