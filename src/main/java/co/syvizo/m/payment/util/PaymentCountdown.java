/*
 * Tracks a discount window that opens at the app's first-start time and lasts discountTimeMillis,
 * five minutes (300000 ms) by default, and reports whether it has expired and how much of it
 * remains. getCompleteRemainingMillis is the source for every part of the days, hours, minutes and
 * seconds breakdown. Each smaller unit calls the larger-unit getters again and subtracts their
 * share before dividing. The clock can be pinned with setCurrentTimeMillis so that every reading
 * uses one fixed instant.
 */
package co.syvizo.m.payment.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.ProxyPreferences;

public class PaymentCountdown {

    private static final LLog LOG = LLogImpl.getLogger(PaymentCountdown.class, false);

    private final long appStartMillis;
    private long discountTimeMillis = 300000L;
    /**
     * Zero means no forced time, so currentTimeMillis falls back to the system clock; a forced
     * time of exactly 0 cannot be expressed.
     */
    private long forcedCurrentTimeMillis;

    public PaymentCountdown() {
        // Reads the stored first-start time, so the window is counted from the app's first launch
        // rather than from when this object was built.
        this.appStartMillis = ProxyPreferences.getAppFirstStartTimeMillis();
    }

    /**
     * Won't use ProxyPreferences to get the app-start time.
     */
    public PaymentCountdown(long appStartMillis) {
        this.appStartMillis = appStartMillis;
    }

    public void setDiscountTimeMillis(long discountTimeMillis) {
        this.discountTimeMillis = discountTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.forcedCurrentTimeMillis = currentTimeMillis;
    }

    public boolean isCountdownExpired() {
        LOG.v("isCountdownExpired()");

        long now = currentTimeMillis();
        // Strict comparison: at exactly now == start + discount this is still false, while
        // getCompleteRemainingMillis already returns 0.
        boolean expired = (appStartMillis + discountTimeMillis < now);

        LOG.i("is countdown expired = " + expired);
        return expired;
    }

    public int getRemainingDays() {
        LOG.v("getRemainingDays()");

        long timeRemaining = getCompleteRemainingMillis();
        int result;

        // An elapsed or exactly-ended window gives 0 for every unit.
        if (timeRemaining == 0) {
            result = 0;
        } else {
            // Integer division drops the remainder, e.g. 90061000 ms / 86400000 = 1 day.
            long remainingDays = timeRemaining / 86400000L;

            result = (int) remainingDays;
        }

        return result;
    }

    public int getRemainingHours() {
        LOG.v("getRemainingHours()");

        long timeRemaining = getCompleteRemainingMillis();
        int result;
        if (timeRemaining == 0) {
            result = 0;
        } else {
            // Continuing 90061000 ms: 90061000 - 86400000 = 3661000, and 3661000 / 3600000 = 1
            // hour.
            long withoutDays = timeRemaining - (getRemainingDays() * 86400000L);
            long hours = withoutDays / 3600000L;
            result = (int) hours;
        }

        return result;
    }

    public int getRemainingMins() {
        LOG.v("getRemainingMins()");

        long timeRemaining = getCompleteRemainingMillis();
        int result;

        if (timeRemaining == 0) {
            result = 0;
        } else {
            // Each getter reads the clock again, so with the system clock the subtracted days and
            // hours may come from a slightly later instant than timeRemaining.
            timeRemaining -= (getRemainingDays() * 86400000L);
            // Continuing the example: 3661000 - 3600000 = 61000, and 61000 / 60000 = 1 minute.
            timeRemaining -= (getRemainingHours() * 3600000L);

            long remainingMin = timeRemaining / 60000L;
            result = (int) remainingMin;
        }

        return result;
    }

    public int getRemainingSec() {
        LOG.v("getRemainingSec()");

        long timeRemaining = getCompleteRemainingMillis();
        int result;

        if (timeRemaining == 0) {
            result = 0;
        } else {
            timeRemaining -= (getRemainingDays() * 86400000L);
            timeRemaining -= (getRemainingHours() * 3600000L);
            // Continuing: 61000 - 60000 = 1000, giving 1 second, so 90061000 ms reads as 1 day, 1
            // hour, 1 minute and 1 second.
            timeRemaining -= (getRemainingMins() * 60000L);

            long remainingsec = timeRemaining / 1000L;
            result = (int) remainingsec;
        }

        return result;
    }

    public long getCompleteRemainingMillis() {
        LOG.v("getCompleteRemainingMillis()");

        long until = getDiscountExpiredTimestamp();
        long now = currentTimeMillis();

        // Clamped so the result is never negative once the window has passed.
        return (now > until) ? 0 : until - now;
    }

    public long getDiscountExpiredTimestamp() {
        LOG.v("getDiscountExpiredTimestamp()");

        return appStartMillis + discountTimeMillis;
    }

    private long currentTimeMillis() {
        return (forcedCurrentTimeMillis != 0) ? forcedCurrentTimeMillis
                : System.currentTimeMillis();
    }

    @Override
    public String toString() {
        return getMetrics();
    }

    /**
     * Calls the public getters, so building this text also writes their log lines.
     */
    private String getMetrics() {
        String metrics = "PaymentCountdown{" +
                "\n" + "Variables:" +
                "\n" + "now: " + currentTimeMillis() +
                "\n" + "discount for:" + discountTimeMillis +
                "\n" + "appStartMillis: " + appStartMillis +
                "\n" +
                "\n" + "Calculated:" +
                "\n" + "remaining millis: " + getCompleteRemainingMillis() +
                "\n" + "isExpired: " + isCountdownExpired() +
                "\n" + "discountTimestamp at: " + getDiscountExpiredTimestamp() +
                "\n" + "days: " + getRemainingDays() +
                "\n" + "hours: " + getRemainingHours() +
                "\n" + "mins: " + getRemainingMins() +
                "\n" + "secs: " + getRemainingSec() +
                "\n" + '}';
        return metrics;
    }

}
