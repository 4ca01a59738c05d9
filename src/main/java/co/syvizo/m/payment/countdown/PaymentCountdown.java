/*
 * Models a discount window that begins at a start time, by default the app's first start time from
 * preferences, and lasts discountTimeMillis. It reports whether the window is Running or Expired
 * and splits the time left into days, hours, minutes and seconds. The current time comes from the
 * system clock unless a non-zero value has been pinned with setCurrentTimeMillis.
 */
package co.syvizo.m.payment.countdown;

import android.text.format.DateUtils;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.ProxyPreferences;

public class PaymentCountdown {

    private static final LLog LOG = LLogImpl.getLogger(PaymentCountdown.class, true);

    private final long startTime;
    private long discountTimeMillis;
    /**
     * Zero means "use the system clock"; setting it back to 0 restores the real time.
     */
    private long forcedCurrentTimeMillis;

    public PaymentCountdown() {
        this.discountTimeMillis = 3122064000000L; // 99 years in milli seconds
        this.startTime = ProxyPreferences.getAppFirstStartTimeMillis();
    }

    public PaymentCountdown(long startTime) {
        this.discountTimeMillis = 3122064000000L; // 99 years in milli seconds
        this.startTime = startTime;
    }

    private long currentTimeMillis() {
        if (this.forcedCurrentTimeMillis != 0) {
            return this.forcedCurrentTimeMillis;
        } else {
            return System.currentTimeMillis();
        }
    }


    /**
     * Backs toString; it calls every getter, so each call also emits their log lines.
     */
    private String getMetrics() {

        String message = "PaymentCountdown{";

        message += "\nVariables:";
        message += "\nnow: " + currentTimeMillis();
        message += "\ndiscount for:" + this.discountTimeMillis;
        message += "\nappStartMillis: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(startTime);

        message += "\n\nCalculated:";
        message += "\nremaining millis: " + this.getCompleteRemainingMillis();
        message += "\nisExpired: " + this.getCountdownState();
        message += "\ndiscountTimestamp at: " + this.getDiscountExpiredTimestamp();
        message += "\ndays: " + this.getRemainingDays();
        message += "\nhours: " + this.getRemainingHours();
        message += "\nmins: " + this.getRemainingMins();
        message += "\nsecs: " + this.getRemainingSec();

        message += "\n}";

        return message;
    }

    public long getCompleteRemainingMillis() {
        LOG.v("getCompleteRemainingMillis()");

        long discountTimestamp = getDiscountExpiredTimestamp();
        long now = currentTimeMillis();

        // Past the end returns 0, and exactly at the end the subtraction also yields 0.
        if (now > discountTimestamp) {
            return 0;
        } else {
            return (discountTimestamp - now);
        }
    }

    public State getCountdownState() {
        long now = currentTimeMillis();

        // The comparison is strict, so at the exact end time the state is still Running while the
        // remaining time is already 0.
        boolean hasExpired = (now > this.startTime + this.discountTimeMillis);

        if (hasExpired) {
            LOG.v("getCountdownState() - Expired");
            return State.Expired;
        } else {
            LOG.v("getCountdownState() - Running");
            return State.Running;
        }
    }

    public long getDiscountExpiredTimestamp() {
        LOG.v("getDiscountExpiredTimestamp()");
        return (this.startTime + this.discountTimeMillis);
    }

    public int getRemainingDays() {
        LOG.v("getRemainingDays()");

        long remaining = getCompleteRemainingMillis();

        // Zero remaining short-circuits, so every unit reads 0 once the window has ended.
        if (remaining == 0) {
            return 0;
        }

        // For example, a remaining time of 90,061,000 ms gives 1 day here, and the later getters
        // give 1 hour, 1 minute and 1 second from the rest.
        long remainingDays = remaining / DateUtils.DAY_IN_MILLIS;
        LOG.v("getRemainingDays() " + remainingDays);
        return (int) remainingDays;
    }

    public int getRemainingHours() {
        long remaining = getCompleteRemainingMillis();

        if (remaining == 0) {
            return 0;
        }

        // Each unit re-reads the remaining time and recomputes the larger units. With the system
        // clock in use, time can move between these reads, so the units are not taken from one
        // single instant.
        long remainingHours = (remaining - (this.getRemainingDays() * DateUtils.DAY_IN_MILLIS)) / DateUtils.HOUR_IN_MILLIS;
        LOG.v("getRemainingHours() " + remainingHours);
        return (int) remainingHours;
    }

    public int getRemainingMins() {
        long remaining = getCompleteRemainingMillis();

        if (remaining == 0) {
            return 0;
        }

        long remainingMins = (remaining - ((this.getRemainingDays() * DateUtils.DAY_IN_MILLIS) + (this.getRemainingHours() * DateUtils.HOUR_IN_MILLIS))) / DateUtils.MINUTE_IN_MILLIS;
        LOG.v("getRemainingMins() " + remainingMins);
        return (int) remainingMins;
    }

    public int getRemainingSec() {
        LOG.v("getRemainingSec()");

        long remaining = getCompleteRemainingMillis();

        if (remaining == 0) {
            return 0;
        }

        // Subtracts the whole days, hours and minutes: in the example, 90,061,000 - 90,060,000
        // leaves 1,000 ms, which is 1 second.
        long remainingSec = (remaining - ((this.getRemainingDays() * DateUtils.DAY_IN_MILLIS) + (this.getRemainingHours() * DateUtils.HOUR_IN_MILLIS) + (this.getRemainingMins() * DateUtils.MINUTE_IN_MILLIS))) / DateUtils.SECOND_IN_MILLIS;
        return (int) remainingSec;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.forcedCurrentTimeMillis = currentTimeMillis;
    }

    public void setDiscountTimeMillis(long validForTimeMillis) {
        // Replaces the window length; the state, the expiry timestamp and the remaining units all
        // derive from it on their next call.
        this.discountTimeMillis = validForTimeMillis;
    }

    @Override
    public String toString() {
        return this.getMetrics();
    }

    public enum State {
        Running,
        Expired
    }
}
