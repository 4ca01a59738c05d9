/*
 * Enum of scheduled text-to-speech task kinds, each with a fixed integer id used when it is packed
 * into an Intent, plus an optional delay. setOffset() stores a delay in milliseconds,
 * useDefaultSchedule() reports whether none is set, and getScheduledTimestamp() adds that delay to
 * the current time. Enum constants are singletons, so customOffset is shared mutable state: an
 * offset set on a constant stays in place for every later user of that constant until it is set
 * again.
 */
package co.syvizo.m.tts.scheduler;

import android.content.Intent;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public enum TtsScheduledTaskType implements IntEnum, IntentPackable {

    None(1),
    Tts_Shutdown_Evaluation(2),
    Tts_RetrySpeech(3),
    ;

    private static final LLog LOG = LLogImpl.getLogger(TtsScheduledTaskType.class);

    private final int enumId;
    /**
     * Zero means no custom offset, which selects the default schedule.
     */
    private long customOffset;

    TtsScheduledTaskType(int bucketId) {
        this.enumId = bucketId;
    }

    public boolean useDefaultSchedule() {
        return customOffset == 0;
    }

    @Override
    public String toString() {
        return name();
    }

    public TtsScheduledTaskType setOffset(long offsetInMillis) {
        // An offset that TimeValueUtils rejects is logged and replaced with 60000 ms instead of
        // failing, and the call still returns this constant for chaining.
        if (TimeValueUtils.isInvalidOffset(offsetInMillis)) {
            LOG.e("Invalid offset " + offsetInMillis);
            offsetInMillis = 60000L;
        }

        this.customOffset = offsetInMillis;
        return this;
    }

    public long getScheduledTimestamp() {
        // Calling this without an offset is reported as an IllegalStateException but still returns
        // a time one minute ahead; for example, a current time of 1,000 ms gives 61,000.
        if (customOffset == 0) {
            LOG.e("getScheduledTimestamp() - should check with useDefaultSchedule() before");
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return System.currentTimeMillis() + 60000L;
        } else {
            return System.currentTimeMillis() + customOffset;
        }
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    public static TtsScheduledTaskType tryExtractFrom(Intent intent) {
        // Delegates to an anonymous TolerantFactory whose tryExtractFrom reads the enum through
        // IntentPackableHelper; what happens when the Intent lacks a usable value is left to those
        // helpers.
        return new TolerantFactory<TtsScheduledTaskType>() {
            @Override
            public TtsScheduledTaskType tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TtsScheduledTaskType.class);
            }
        }.tryExtractFrom(intent);
    }
}
