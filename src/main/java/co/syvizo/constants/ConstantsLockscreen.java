/*
 * Holds fixed timings, limits and patterns for the lockscreen: unlock and finish delays, puzzle
 * generation bounds, vocabulary drag and review timings, vibration patterns, text-to-speech
 * defaults and a list of alarm-clock broadcast actions from several clock apps.
 */
package co.syvizo.constants;

public class ConstantsLockscreen {

    public static final long DELAY_OFF_ON = 0;
    public static final long DELAY_LOCKSCREEN_FINISH = 50;

    /**
     * 1000 * 60 * 10 is 600000 milliseconds, which is ten minutes.
     */
    public static final long DELAY_AFTER_BOOT = 1000 * 60 * 10;

    public static final int PUZZLE_DEFAULT_FLOW = 2;

    public static final int PUZZLE_MAX_FLOW_AMOUNT = 25;

    public static final int PUZZLE_MATH_DEFAULT_TARGET_DURATION = 3000;

    /**
     * This caps how many attempts puzzle generation may make.
     */
    public static final int PUZZLE_MAX_GENERATION_TRIES = 1000;

    public static final int PUZZLE_MAX_POSSIBLE_MATH_SOLUTIONS = 5;

    /**
     * These margins are fractions rather than percent values: 0.10f means 10% and 0.45f means 45%.
     */
    public static final float VOCABULARY_SOLUTION_MIN_MARGIN_IN_PERCENT = 0.10f;
    public static final float VOCABULARY_SOLUTION_MAX_MARGIN_IN_PERCENT = 0.45f;

    public static final long VOCABULARY_SOLUTION_START_DRAG_DURATION = 2000;

    /**
     * The arrays follow Android's vibration pattern layout. The first entry is the wait before
     * starting, and the entries after it alternate between on and off durations, so the leading 0
     * starts at once and {0, 10} buzzes once for 10.
     */
    public static final long[] VIBRATION_PATTERN_SHORT = {0, 10};
    public static final long[] VIBRATION_PATTERN_SHORT_CUT_CHOOSEN = {0, 15, 75, 15};
    public static final long[] VIBRATION_PATTERN_SKIP = {0, 100, 25, 100};
    public static final long[] VIBRATION_PATTERN_LONG = {0, 200, 25, 200, 25, 200, 25, 200,
            25, 200, 25, 200, 25, 100, 25, 100, 25, 100, 25, 100, 25, 100, 25, 100, 25, 100};

    public static final long VOCABULARY_REVIEW_COUNTDOWN_TIME_DEFAULT = 1500;
    public static final long VOCABULARY_REVIEW_COUNTDOWN_WRONG_ADDITION_TIME = 1000;

    public static final int PRACTICE_MODE_DEFAULT_REPITITIONS = 10;

    /**
     * The defaults sit next to each other as a rate and a pitch factor. At 1.0f the pitch is
     * unchanged and 0.75f slows the speech.
     */
    public static final float TTS_SPEECH_DEFAULT_RATE = 0.75f;

    public static final float TTS_SPEECH_DEFAULT_PITCH = 1.0f;

    /**
     * Alarm clock broadcast actions of various vendors and apps.
     */
    public static String [] ALARM_ALERT_ACTIONS = {
            "com.android.deskclock.ALARM_ALERT",                    //Standard Android and Samsung
            "com.android.deskclock.ALARM_DISMISS",
            "com.android.deskclock.ALARM_DONE",
            "com.android.deskclock.ALARM_SNOOZE",
            "com.android.alarmclock.ALARM_ALERT",                   //Standard Android
            "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
            "com.htc.android.worldclock.ALARM_ALERT",
            "com.htc.worldclock.ALARM_ALERT",                       //HTC
            "com.sonyericsson.alarm.ALARM_ALERT",                   //Sony
            "zte.com.cn.alarmclock.ALARM_ALERT",                   //ZTE
            "com.motorola.blur.alarmclock.ALARM_ALERT",             //Motorola
            "com.lge.alarm.alarmclocknew",                          //LG
            "com.mobitobi.android.gentlealarm.ALARM_INFO",          //gentle alarm
            "com.urbandroid.sleep.alarmclock.ALARM_ALERT",          //Sleep as Android
            "com.urbandroid.sleep.alarmclock.TIME_TO_BED_ALARM_ALERT", //Sleep as Android
            "com.splunchy.android.alarmclock.ALARM_ALERT"           //BeDoo
    };
}
