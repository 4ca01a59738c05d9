/*
 * Counts TTS problem situations, with one counter per constant held in an EnumBucket under
 * EnumIdent.TtsPenalties. Callers report a situation with incCount. It always increases the
 * counter and, before a fixed cutoff time, also sends an IllegalStateException report for every
 * constant except CONFLICTING_LANGUAGE_INIT. The ids are spaced in steps of ten.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TtsPenalties implements IntEnum {

    SHUTDOWN_WHILE_INIT(10),

    NEVER_USED_SYSTEM(20),

    US_FALLBACK_OTHER(30),

    US_FALLBACK_SQL_EX(40),

    US_FALLBACK_NO_LANG_IN_DB(50),

    FALLBACK_ON_MISSING_DB(60),

    CONFLICTING_LANGUAGE_INIT(70),;


    private static final LLog LOG = LLogImpl.getLogger(TtsPenalties.class);
    private int enumId;
    private final EnumBucket enumBucket;

    // #############################################################################################
    // Enum Methods
    // #############################################################################################

    TtsPenalties(int id) {
        this.enumId =id;
        // Each constant creates its own bucket, keyed by EnumIdent.TtsPenalties and the constant
        // itself, when the enum is initialised.
        this.enumBucket = new EnumBucket(EnumIdent.TtsPenalties, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    public void incCount() {
        // Exceptions are only sent until this point in time, counting always happens
        long expireTimeMillis = 1453910538724L;
        // The cutoff is a fixed epoch-millisecond value compared against the current time. Once
        // the current time reaches it, the whole switch is skipped and only the counting below
        // runs.
        if (expireTimeMillis > System.currentTimeMillis()) {

            //noinspection StatementWithEmptyBody
            switch (this) {
                case SHUTDOWN_WHILE_INIT:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;

                case NEVER_USED_SYSTEM:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;

                case US_FALLBACK_NO_LANG_IN_DB:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;

                case US_FALLBACK_OTHER:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;

                case US_FALLBACK_SQL_EX:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;

                case FALLBACK_ON_MISSING_DB:
                    ExceptionHandler.sendException(new IllegalStateException());
                    break;


                case CONFLICTING_LANGUAGE_INIT:
                    // Do nothing, only counted.
                    break;

            }
        }

        // The count is read before incLong, so the log shows the old value. If the bucket held 2,
        // the log shows 2 and incLong then raises it.
        long currentCount = this.enumBucket.getLong();
        LOG.w(this.name() + "inCount() - old count: " + currentCount);
        this.enumBucket.incLong();
    }



}
