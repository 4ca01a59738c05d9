package co.syvizo.m.constants;

public class ConstantsLockscreen {

    /**
     * In milliseconds: 1500 by default, with a further 1000 for the wrong-answer case.
     */
    public static final long VOCABULARY_REVIEW_COUNTDOWN_TIME_DEFAULT = 1500;
    public static final long VOCABULARY_REVIEW_COUNTDOWN_WRONG_ADDITION_TIME = 1000;

    /**
     * Fractions from 0 to 1, not whole percentages. The minimum (0.15) must stay below the maximum
     * (0.45).
     */
    public static final float VOCABULARY_SOLUTION_MIN_MARGIN_IN_PERCENT = 0.15f;
    public static final float VOCABULARY_SOLUTION_MAX_MARGIN_IN_PERCENT = 0.45f;

    public static final long VOCABULARY_SOLUTION_START_DRAG_DURATION = 2000; // 2 seconds

    /**
     * Delay after finish of the lock screen.
     */
    public static final long DELAY_LOCKSCREEN_FINISH = 100; // 0.1 seconds

    /**
     * How long the user has time to solve that puzzle
     */
    public static final int PUZZLE_MATH_DEFAULT_TARGET_DURATION = 3000;

    /**
     * Zero gives no delay.
     */
    public static final long DELAY_OFF_ON_IN_MS = 0;

    /**
     * The amount of times that the same puzzle (math) should be solved.
     */
    public static final int PUZZLE_DEFAULT_FLOW = 2;

    /**
     * PUZZLE_DEFAULT_FLOW (2) must stay within this cap of 25.
     */
    public static final int PUZZLE_MAX_FLOW_AMOUNT = 25;

    /**
     * Caps generation attempts at 1000, so a generation that keeps failing stops instead of
     * looping on.
     */
    public static final int PUZZLE_MAX_GENERATION_TRIES = 1000;

    /**
     * The maximum of different possible solutions for math quests
     */
    public static final int PUZZLE_MAX_POSSIBLE_MATH_SOLUTIONS = 4;

    /**
     * The after boot delay in ms.
     */
    public static final long DELAY_AFTER_BOOT = 1000 * 60 * 10;

    /**
     * Known alarm clock intent actions
     */
    public static String[] ALARM_ALERT_ACTIONS = new String[] {
            "com.android.deskclock.ALARM_ALERT",
            "com.android.deskclock.ALARM_DISMISS",
            "com.android.deskclock.ALARM_DONE",
            "com.android.deskclock.ALARM_SNOOZE"
            , "com.android.alarmclock.ALARM_ALERT"
            , "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT"
            , "com.htc.android.worldclock.ALARM_ALERT"
            , "com.htc.worldclock.ALARM_ALERT"
            , "com.sonyericsson.alarm.ALARM_ALERT"
            , "zte.com.cn.alarmclock.ALARM_ALERT"
            , "com.motorola.blur.alarmclock.ALARM_ALERT"
            , "com.lge.alarm.alarmclocknew"
            , "com.mobitobi.android.gentlealarm.ALARM_INFO"
            , "com.urbandroid.sleep.alarmclock.ALARM_ALERT"
            , "com.urbandroid.sleep.alarmclock.TIME_TO_BED_ALARM_ALERT"
            , "com.splunchy.android.alarmclock.ALARM_ALERT"
    };

}
