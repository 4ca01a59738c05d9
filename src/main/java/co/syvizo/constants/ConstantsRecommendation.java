/*
 * The two-day product fits in int arithmetic: 172,800,000 stays below Integer.MAX_VALUE.
 */
package co.syvizo.constants;

public class ConstantsRecommendation {

    // SYNC_INTERVAL_ = 1000 * 60 * 60 * 24 * 2 == 48h
    public static final long SYNC_TIME_INTERVAL = 1000 * 60 * 60 * 24 * 2;
}
