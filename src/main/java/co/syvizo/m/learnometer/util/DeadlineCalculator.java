/*
 * Computes goal deadlines in epoch millis from a start time. A suggestion allows 1.4 days per
 * unseen item but is never earlier than one week ahead.
 */
package co.syvizo.m.learnometer.util;

public class DeadlineCalculator {

    private static final double UNSEEN_ITEMS_TO_DAYS_MULTIPLIER = 1.4;

    /**
     * The long cast truncates fractional milliseconds.
     */
    public long getGoodDeadlineAssumptionForGoal(long now, double unseenItems) {
        // 86400000 ms = one day
        return (long) (UNSEEN_ITEMS_TO_DAYS_MULTIPLIER * unseenItems * 86400000L) + now;
    }

    public long getMinDeadline(long now) {
        // 604800000 ms = one week
        return 604800000L + now;
    }

    public double getMultiplierForTest() {
        return UNSEEN_ITEMS_TO_DAYS_MULTIPLIER;
    }

    public long getTimeToSelectForUnseenItems(long now, long unseenItems) {
        final long calculatedDeadline = getGoodDeadlineAssumptionForGoal(now, unseenItems);
        final long minDate = getMinDeadline(now);

        // With 3 unseen items, 1.4 × 3 = 4.2 days, which is below the 7-day floor, so the result
        // is now plus 7 days. Zero items also yield the floor.
        return Math.max(minDate, calculatedDeadline);
    }
}
