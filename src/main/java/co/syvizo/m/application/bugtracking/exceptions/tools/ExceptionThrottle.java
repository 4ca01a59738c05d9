package co.syvizo.m.application.bugtracking.exceptions.tools;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.database.exceptions.NoUserInSyncException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Persisted throttle counters, one bucket per constant. Counts are keyed by the exception's class
 * name, so subclasses are counted separately from their parent.
 */
public enum ExceptionThrottle implements IntEnum {

    // -------------------------------------------
    // Enum values

    EX_Test(1),
    EX_815(2),
    EX_809_LoadingDbIssue(3),
    EX_657_LoadingDbIssue(4),
    EX_830_PackMetadataInvalid(5),
    EX_751_AnonRegister(6),
    EX_342_GetContentLength(7),

    ;


    // -------------------------------------------
    // Enum stuff

    private static final LLog LOG = LLogImpl.getLogger(ExceptionThrottle.class);
    private int enumId;
    private final ExtendedBucket enumBucket;

    ExceptionThrottle(int id) {
        this.enumId = id;
        enumBucket = new ExtendedBucket(EnumIdent.ExceptionThrottle, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    // -------------------------------------------
    // Specific Code

    /**
     * Return the number of crashes for a specific type T
     * @param cause the crash
     * @return the number of occurrences
     */
    public long getCountFromLong(Throwable cause) {
        // The argument must not be null. Unlike storeOccurrenceInLong(Throwable), this overload
        // has no null guard.
        return enumBucket.getLong(cause.getClass().getName());
    }

    /**
     * Returns if the specific type T ever crashed
     * @return if it occurred before
     */
    public boolean exists() {
        return enumBucket.exist();
    }

    public void set(String key, long value) {
        enumBucket.set(key, value);
    }

    /**
     * Increase the count for the specific type T
     * @param cause the exception
     */
    public void storeOccurrenceInLong(Throwable cause) {
        // A null cause is logged and ignored, so no count is stored.
        if (cause == null) {
            LOG.e("cause cant be NULL");
        } else {
            storeOccurrenceInLong(cause.getClass().getName());
        }
    }

    public void storeOccurrenceInLong(String someString) {
        enumBucket.incLong(someString);
    }

    /**
     * Check if there have been any / occurrences
     * @param cause the exception
     * @return if there have been any / at least one occurrence / crashes
     */
    public boolean existsFor(Throwable cause) {
        // A null cause is logged and reported as having no occurrences.
        if (cause == null) {
            LOG.e("cause cant be NULL");
            return false;
        } else {
            return existsFor(cause.getClass().getName());
        }
    }

    public boolean existsFor(String someString) {
        // A key that was never stored counts as not existing only if the bucket returns 0 for it.
        return enumBucket.getLong(someString) > 0;
    }

    public boolean existsFor(IntEnum otherEnum) {
        return enumBucket.getLong(otherEnum) > 0;
    }

    public long getCountFromLong(String someString) {
        return enumBucket.getLong(someString);
    }


    // -------------------------------------------
    // Throttling stuff

    /**
     * Will send the exception if it matches the minimum or store it if it doesn't.
     * @param minCount the minimum count to be sent
     * @param cause the exception/crash to be sent
     */
    public void sendOrStore(int minCount, Throwable cause) {
        // The sent flag belongs to the whole constant, not to each cause class. After one send,
        // every later cause for this constant is only logged and never counted.
        if (enumBucket.getBool()) {
            LOG.w("Not sending " + cause + " | already sent once");
        } else if (getCountFromLong(cause) == minCount) {
            ExceptionHandler.logAndSendException(cause);
            // Setting this flag stops any further sends.
            enumBucket.set(Boolean.valueOf(true));
        } else {
            LOG.w("Not sending " + cause + " | currentCount (" + getCountFromLong(cause) + ") below threshold (" + minCount + ")");
            storeOccurrenceInLong(cause);
        }
    }


    // -------------------------------------------
    // Simplify usage

    public static boolean isManaged(Exception e) {
        // Must stay in step with the type test in handle().
        return (e instanceof NoUserInSyncException);
    }

    public static void handle(Exception e) {
        if (e instanceof NoUserInSyncException) {
            // NoUserInSyncException is sent only on its 51st occurrence. Every other exception is
            // sent immediately.
            ExceptionThrottle.EX_751_AnonRegister.sendOrStore(50, e);
        } else {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
