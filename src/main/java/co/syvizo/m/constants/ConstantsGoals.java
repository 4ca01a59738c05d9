package co.syvizo.m.constants;

import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Final and holds constants and the checks built on them. Changing a value means recompiling the
 * classes that read it.
 */
public final class ConstantsGoals {

    /* *****************************************************************************************
     *
     * Show now
     *
     * ***************************************************************************************** */

    public static final int SHOW_SPEED_O_METER_AFTER_UNLOCKS = 5;
    /**
     * Zero here and on the next line sets no lifetime or learned-item minimum, which leaves the
     * unlock count as the only nonzero threshold in this group.
     */
    public static final int SHOW_SPEED_O_METER_AFTER_LIFETIME_DAYS = 0;
    public static final int SHOW_SPEED_O_METER_MIN_LEARNED_ITEMS = 0;

    public static final boolean DEBUG_FORCE_SPEED_O_METER = false;


    /* *****************************************************************************************
     *
     * Shout bar (new goal)
     *
     * ***************************************************************************************** */


    public static final boolean SHOUTBAR_HELP_ENABLED = true;

    public static final long SHOUTBAR_ANIMATION_TIME = 500; // In milliseconds

    /**
     * Half of SHOUTBAR_ANIMATION_TIME: 250 against 500.
     */
    public static final long SHOUTBAR_COLLAPSE_ANIMATION_TIME = 250; // In milliseconds

    /**
     * No unit is given here, unlike the two animation times above.
     */
    public static final long SHOUTBAR_AUTO_CLOSE_DELAY = 2000;

    public static final float SHOUTBAR_CLOSE_THRESHOLD_PERCENT = 0.6f; // From 0 to 1


    /* *****************************************************************************************
     *
     * On track for first days
     *
     * ***************************************************************************************** */

    /**
     * The amount of days that the user should get the on track dialogue.
     */
    public static final int SHOW_ON_TRACK_FOR_FIRST_DAYS_DAY_COUNT = 2;

    /**
     * True during the first SHOW_ON_TRACK_FOR_FIRST_DAYS_DAY_COUNT days after install.
     */
    public static boolean showAlwaysOnTrack() {
        return ProxyPreferences.getAppLifetimeDays() < SHOW_ON_TRACK_FOR_FIRST_DAYS_DAY_COUNT;
    }


    /* *****************************************************************************************
     *
     * Calculations for Learning speed and Days needed
     *
     * ***************************************************************************************** */

    public static final boolean DEBUG_FORCE_LEARNING_SPEED_ON_DAY_ONE = false;

    public static final boolean DEBUG_REDUCE_OFFSETS = false;

    public static final int DEBUG_FORCE_LEARNING_SPEED_ON_DAY_ONE_VALUE = 5;

    /**
     * An hour of the day, so it must stay within 0 to 23.
     */
    public static final int HOUR_OF_DAY_CALCULATION_EDGE_GOALS = 4;

    /**
     * Uses the same scale as ACHIEVED_PROGRESS (100), so it has to stay below it.
     */
    public static final int NEAR_MISSED_PROGRESS = 80;

    /**
     * A double, so products such as 10 × 1.4 = 14.0 come out fractional for most counts.
     */
    public static final double UNSEEN_ITEMS_TO_DAYS_MULTIPLIER = 1.4;


    /* *****************************************************************************************
    *
    * Validation
    *
    * ***************************************************************************************** */

    public static final boolean LEARNING_GOAL_LISTENER_ACTIVE = true;

    /* *****************************************************************************************
     *
     * Notification (congratulation)
     *
     * ***************************************************************************************** */

    public static final int ACHIEVED_PROGRESS = 100;

    /** 1 Day */
    public static final long GOAL_FINISHED_NOTIFICATION_LOCK_TIME = 1000L * 60 * 60 * 24;

}
