/*
 * Each constant is a process-wide stopwatch with a numeric id and, optionally, an expected
 * duration in milliseconds. start and the finish variants stamp System.currentTimeMillis into the
 * constant and pass it to TraceEntryCreator.storeInMemory, while startOnce only stamps. The state
 * lives on the enum singletons, so all callers share it until reset or resetAll clears it.
 * getDerivation, getDuration and tryGetDuration all work from end minus start, each handling unset
 * timestamps in its own way.
 */
package co.syvizo.m.application.monitor.trace;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public enum SimpleTrace implements IntEnum
{
    GOALS_CALCULATION(130, 1000L),

    START_ROBOSPICE(200, 500L),
    SCHEDULE_ROBOSPICE(201, 500L),

    LAYOUT_GET_PACKS(240, 2000L),
    MVH_ADJUST_CONFIGS(250, 300),
    LS_ACT_FINISH(260),

    PUZZLE_FIND_PACKS(280, 200L),
    PUZZLE_GENERATE(290, 1000L),
    PUZZLE_COUNT_ACTIVE_ITEMS(310, 1000L),

    ON_CONFIG_CHANGE(330),
    TIMER_SET_START_ROUND(370),
    TIMER_SET_RESET_AFTER(380),
    TIMER_CALL_RESUME(390),
    TIMER_CALL_FINISH(400),
    SOLVED(410),

    LEARNING_SPEED_CALCULATION(420, 500L),

    PACK_ATTACH_DB(430, 200L),
    PACK_DELETE_OBSOLETE(440, 200L),
    PACK_TIDY_UP(450, 200L),
    PACK_CONTENT_TRANSFER(460, 1000L),
    PACK_INIT_FOREIGN(470, 300L),
    PACK_ASSERT_INTEGRITY(480, 1000L),
    PACK_MERGE_KNOWLEDGE(490, 2000L),
    PACK_TRANSACTION(500, 2000L),

    PACK_TRANSFER_VOCAB_ITEMS(510, 200L),
    PACK_TRANSFER_ITEM_INFO(520, 200L),
    PACK_TRANSFER_OPTIONS(530, 1000L),
    PACK_TRANSFER_PACK_ITEMS(540, 200L),
    PACK_DB_OTHER_OPEN(550, 400L),
    PACK_DB_OTHER_CHECK_CORRUPT(560, 200L),
    PACK_DB_OTHER_CHECK_INTEGRITY(570, 200L),

    PACK_CREATE_ITEM_SELECTION(580, 200L),
    PACK_CREATE_STUDY_MODE_ITEMS(582, 200L),
    PACK_ITEM_EDITS_APPLY(590, 200L),
    PACK_INIT_VOCAB_KNOWLEDGE(600, 200L),
    ALIAS_FROM_MANIFEST(640, 1000L),

    UI_LEARN_O_METER_LOAD(650, 500L),
    UI_LEARN_O_METER_DECISION(660, 500L),

    ;

    // #################################################################################################################
    // Fields

    public static final List<SimpleTrace> VALUES = Collections.unmodifiableList(Arrays.asList(values()));

    /**
     * True only for constants declared with an expected duration.
     */
    public final boolean isDuration;
    /**
     * Long.MAX_VALUE for constants without an expected duration, which puts them in the NEGATIVE
     * bucket for any non-negative elapsed time.
     */
    public final long expectedDuration;
    /**
     * Null means not started; getStart reports it as 0.
     */
    private Long startTimestamp;
    private Long endTimestamp;

    private final int enumId;


    // #################################################################################################################
    // Constructor

    SimpleTrace(int enumId)
    {
        this.isDuration = false;
        this.expectedDuration = Long.MAX_VALUE;
        this.enumId = enumId;
    }

    SimpleTrace(int enumId, long expectedDuration)
    {
        this.isDuration = true;
        this.expectedDuration = expectedDuration;
        this.enumId = enumId;
    }


    // #################################################################################################################
    // Static methods

    public static void resetAll()
    {
        // Clears the timestamps of every constant without storing anything.
        Iterator<SimpleTrace> iterator = VALUES.iterator();
        while (iterator.hasNext())
        {
            iterator.next().reset();
        }
    }


    // #################################################################################################################
    // Public Methods


    public void finishIfNotFinished() {
        // Only the first finish is recorded and stored; later calls leave the end time alone.
        if (endTimestamp != null) {
            return;
        }

        endTimestamp = System.currentTimeMillis();
        TraceEntryCreator.storeInMemory(this);
    }

    public void finishMultiple()
    {
        // Overwrites the end time on each call and stores again, so one trace can be stored
        // several times.
        endTimestamp = System.currentTimeMillis();
        TraceEntryCreator.storeInMemory(this);
    }

    public void finishWithUniqueCheck()
    {
        // A repeat is only logged; the end time is still overwritten and stored again.
        if (endTimestamp != null)
        {
            LLogImpl.getLogger(SimpleTrace.class).e("Duplicated finish call for " + this.name());
        }

        endTimestamp = System.currentTimeMillis();
        TraceEntryCreator.storeInMemory(this);
    }

    public Derivation getDerivation() {
        if (startTimestamp == null || endTimestamp == null) {
            return Derivation.INVALID;
        }

        // Example: start 1000, end 1350 and expected 200 give 150, which falls in MS_200.
        return Derivation.fromLongValue(((endTimestamp - startTimestamp) - expectedDuration));
    }

    public long getEnd() {
        if (endTimestamp == null) {
            // 0 stands for unset, which getDuration and the TraceEntry constructor rely on.
            return 0;
        }

        return endTimestamp;
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    public long getStart()
    {
        if (startTimestamp == null)
        {
            return 0;
        }

        return startTimestamp;
    }

    public boolean hasAnyValue() {
        if (startTimestamp != null) return true;
        if (endTimestamp != null) return true;
        return false;
    }


    public long getDuration()
    {
        // If only the end is set, this equals the end timestamp itself, because getStart returns
        // 0.
        long duration = (getEnd() - getStart());

        // Logging is suppressed here because the branches below report the bad value themselves.
        if (TimeValueUtils.isValidDuration(duration, TimeValueUtils.ErrorLog.SUPPRESSED))
        {
            return duration;
        }

        if (duration < 0)
        {
            ExceptionHandler.logAndSendException(
                    new IllegalStateException("getDuration will return negative, capping. But check code"));

            // A negative result is reported and then clamped to 0.
            return 0;
        }
        else
        {
            ExceptionHandler.logAndSendException(
                    new IllegalStateException("getDuration will return very large number, this is most likely a bug"));

            // A value that is too large is reported but returned unchanged.
            return duration;
        }
    }

    public boolean hasValidDuration()
    {
        if (startTimestamp == null || endTimestamp == null) {
            return false;
        }

        // Both timestamps must be positive and start strictly before end, so equal timestamps
        // count as invalid.
        if (startTimestamp <= 0) return false;
        if (endTimestamp <= 0) return false;
        if (startTimestamp >= endTimestamp) return false;

        return true;
    }

    public void reset()
    {
        this.startTimestamp = null;
        this.endTimestamp = null;
    }

    public void start()
    {
        // A repeat start is only logged; the start time is still overwritten and the trace stored
        // again.
        if (startTimestamp != null)
        {
            LLogImpl.getLogger(SimpleTrace.class).e("Duplicated start call for " + this.name());
        }

        startTimestamp = System.currentTimeMillis();
        TraceEntryCreator.storeInMemory(this);
    }

    public void startOnce() {
        if (startTimestamp != null) {
            return;
        }

        // Unlike start, this does not store the trace.
        startTimestamp = System.currentTimeMillis();
    }

    public void startOrRestart() {
        // reset clears both timestamps first, so start logs no duplicate and an old end time
        // cannot pair with the new start.
        this.reset();
        this.start();
    }

    public String tryGetDuration() {
        // Returns an empty string rather than null when either timestamp is missing or they are
        // out of order.
        if (hasValidDuration()) {
            return TimeValueUtils.createGoodReadStringFromDuration(getEnd() - getStart());
        } else {
            return "";
        }
    }
}
