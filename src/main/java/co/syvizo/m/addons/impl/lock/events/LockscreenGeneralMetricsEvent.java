/*
 * Builds an analytics event with basic lockscreen usage metrics: how often it was started, how
 * long ago it was last active and how long it usually stays active. ReadableTimes turns the two
 * durations from milliseconds into bucket names before they are stored, so the event carries
 * coarse labels instead of raw numbers. Device brand and model are added the same way as in the
 * crash event, with a placeholder when no device is given.
 */
package co.syvizo.m.addons.impl.lock.events;

import android.support.annotation.Nullable;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * This events tells us some basic metrics for the overall lockscreen usage
 */
public class LockscreenGeneralMetricsEvent extends AnswersEventBase {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenGeneralMetricsEvent.class, true);

    private void logAddingAttribute(String key, String value) {
        LOG.d("Add attribute: (" + key + " / " + value + " )");
    }


    /**Timeline of the ReadableTimes
     * -----NEVER_STARTED (0)
     * -------BELOW_ONE_HOUR
     * --------------------BELOW_THREE_HOURS
     * ---------------------------------------BELOW_NINE_HOURS
     * -------------------------------------------------------BELOW_ONE_DAY
     * -----------------------------------------------------------------------BELOW_THREE_DAYS
     * -----------------------------------------------------------------------------------------BELOW_ONE_WEEK
     * -----------------------------------------------------------------------------------------------------------MORE_THAN_ONE_WEEK
     * */
    private enum ReadableTimes
    {
        NEVER_STARTED(0L),
        BELOW_ONE_HOUR(1000L * 60 * 60),
        BELOW_THREE_HOURS(BELOW_ONE_HOUR.time * 3L),
        BELOW_NINE_HOURS(BELOW_THREE_HOURS.time * 3L),
        BELOW_ONE_DAY(1000L * 60 * 60 * 24),
        BELOW_THREE_DAYS(BELOW_ONE_DAY.time * 3L),
        BELOW_ONE_WEEK(1000L * 60 * 60 * 24 * 7),
        /**
         * Long.MAX_VALUE makes this the catch-all bucket for every time above one week.
         */
        MORE_THAN_ONE_WEEK(Long.MAX_VALUE);


        /**
         * Inclusive upper limit of the bucket in milliseconds; for example BELOW_NINE_HOURS is 3 ×
         * 3 × 3,600,000 = 32,400,000 and BELOW_ONE_WEEK is 604,800,000.
         */
        private final long time;

        ReadableTimes(long time) {
            this.time = time;
        }

        /**
         * Returns the name of the first constant, in declaration order, whose limit is at least
         * the given time, so the constants must stay in ascending order. Limits are inclusive:
         * exactly 3,600,000 ms gives BELOW_ONE_HOUR, 7,200,000 ms gives BELOW_THREE_HOURS, and
         * zero or any negative value gives NEVER_STARTED.
         */
        private static String toReadableTime(long elapsedTimeMillis)
        {
            for (ReadableTimes first : ReadableTimes.values()) {
                if (elapsedTimeMillis <= first.time) {
                    return first.name();
                }
            }
            return "MISSING VALUE";
        }
    }


    /**
     * @param startCounter  We incremented it every time, we started the lockscreen
     * @param lastActiveElapsedTime  How long ago was the lockscreen last started?
     * @param avarageLifeElapsedTime     How long does the lockscreen stay active?
     */
    public LockscreenGeneralMetricsEvent(int startCounter, long lastActiveElapsedTime, long avarageLifeElapsedTime, @Nullable Device device) {
        super(LockscreenGeneralMetricsEvent.class);

        //--- Start Count ----------
        logAddingAttribute("startCount", String.valueOf(startCounter));
        putCustomAttribute("startCount", startCounter);

        //--- When active last time? ----------
        String lastActiveBefore = ReadableTimes.toReadableTime(lastActiveElapsedTime);
        logAddingAttribute("lastActiveBefore", lastActiveBefore);
        putCustomAttribute("lastActiveBefore", lastActiveBefore);

        //--- Avarage Lifetime ----------
        String avarageLifeTime = ReadableTimes.toReadableTime(avarageLifeElapsedTime);
        logAddingAttribute("avgLifetime", avarageLifeTime);
        putCustomAttribute("avgLifetime", avarageLifeTime);


        if (device != null) {
            logAddingAttribute("brand", device.getBrand());
            putCustomAttribute("brand", device.getBrand());

            logAddingAttribute("device", device.getDevice());
            putCustomAttribute("device", device.getDevice());
        } else {
            putCustomAttribute("brand", "NO DEVICE");
            putCustomAttribute("device", "NO DEVICE");
        }
    }
}
