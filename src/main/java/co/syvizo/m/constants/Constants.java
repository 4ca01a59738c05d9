package co.syvizo.m.constants;

import android.graphics.Color;

/**
 * Every field here is a compile-time constant, so javac copies its value into each class that
 * reads it. After a change, rebuild every user, not just this file.
 */
public final class Constants {
    private Constants() {}

    /* ************************************************************************************
     * Important configuration settings                                                   *
     * ************************************************************************************/
    public static final boolean IS_RELEASE = true;

    /* ************************************************************************************
     * GCM                                                                                *
     * ************************************************************************************/

    public final static String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public final static String GCM_KEY      = "message";

    /* ************************************************************************************
     *  Intent Actions - Companion                                                        *
     * ************************************************************************************/

    public static final String ACTION_LSS_TO_APP_HIDE = "co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION";
    public static final String ACTION_LSS_TO_APP_SHOW = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION";
    public static final String ACTION_PACK_INSTALL = "co.syvizo.ACTION_PACK_INSTALL";


    /* ************************************************************************************
     *  Notification Ids (Must be unique, because they are used to dismiss Notifications) *
     * ************************************************************************************/

    public static final int NOTIFICATION_ID_RATE_APP = 10000010;
    /**
     * These IDs are used to dismiss notifications, so each value must differ from every other ID
     * in this block.
     */
    public static final int NOTIFICATION_ID_SHARE_APP = 10000020;
    public static final int NOTIFICATION_ID_SHORTCUT_ISSUE = 10000030;
    public static final int NOTIFICATION_ID_GCM = 10000040;
    public static final int NOTIFICATION_ID_GOALS = 10000060;
    public static final int NOTIFICATION_ID_RATE_PACK = 10000070;
    public static final int NOTIFICATION_ID_LOADING_SCREENS = 10000080;
    public static final int NOTIFICATION_ID_LOCKSCREEN = 10000090;
    public static final int NOTIFICATION_ID_COMPANION_INSTALL = 10000100;
    public static final int NOTIFICATION_ID_COMPANION_UNINSTALL = 10000102;
    public static final int NOTIFICATION_ID_FEATURE_LS_TRIAL = 10000103;
    public static final int NOTIFICATION_ID_PAYMENT_COUNTDOWN = 10000105;
    public static final int NOTIFICATION_ID_MIGRATION = 10000106;
    /**
     * This ID is declared out of numeric order, between 10000103 and 10000105. Check a new ID
     * against all values, not only the last one.
     */
    public static final int NOTIFICATION_ID_GET_PREMIUM = 10000104;

    /**
     * 10000050 fills the gap between 10000040 and 10000060.
     */
    public static final int NOTIFICATION_ID_CHECKPOINTS = 10000050;


    /* ************************************************************************************
     * Special UI Constants                                                               *
     * ************************************************************************************/

    /** Chars that will be appended when we can not fit the text */
    public static final String UI_DOTS_ELLIPSIS_STRING                        = "...";

    /** Corner radius of the progress bar */
    public static final float UI_PROGRESS_BAR_RADIUS_EDGE                     = 3.0f;

    /** The default color code the progress bar will show */
    public static final int UI_DEFAULT_PROGRESSBAR_COLORCODE                  = Color.GREEN;

    /** Default max alpha value. Values should be from 0.0f to 1.0f */
    public static final float UI_DEFAULT_MAX_ALPHA                            = 1.0f;

    /** Maximum number of characters in our puzzle TextView */
    public static final int UI_MAX_TEXT_LENGTH                                = 100;

    /** Spacing add, that we apply when TextView gets called by -> setTextSize(float) */
    public static final float UI_FIT_TEXT_VIEW_STATIC_LAYOUT_SPACING_ADD      = 0.0f;

    /** Spacing multi, that we apply when TextView gets called by -> setTextSize(float) */
    public static final float UI_FIT_TEXT_VIEW_STATIC_LAYOUT_SPACING_MULT     = 1.0f;

    /** How far from float value the int value can be. */
    public static final float UI_FIT_TEXT_VIEW_PRECISION                      = 1.0f;

    public static final float UI_FIT_TEXT_VIEW_STEP_VALUE                     = 2.0f;

    /**
     * The edit-mode text size range runs from 12 to 30, so the minimum must stay below the
     * maximum.
     */
    public static final int UI_FIT_TEXT_VIEW_MAX_TEXT_SIZE_EDIT_MODE         = 30;
    public static final int UI_FIT_TEXT_VIEW_MIN_TEXT_SIZE_EDIT_MODE         = 12;

    public static final int UI_EXERCISE_TEXT_VIEW_MAX_TEXT_SIZE_EDIT_MODE    = 20;
    public static final int UI_FIT_TEXT_VIEW_MAX_TEXT_SIZE                   = 35;

    /** What View.Style was used for an unknown style -> use some special value */
    public static final int UI_VIEW_UNKOWN_DEF_STYLE                          = 0;

    public static final int PREFERENCE_MAX_KEY_LEN                            = 48;

    public static final int PREFERENCES_MAX_VALUE_LENGTH                      = 1024;

    /** Mapping for the Button effect to the preference value */
    public static final String BUTTON_EFFECT_VALUE = "buttonEffectValue";


    /* ************************************************************************************
     * Effect Configuration                                                               *
     * ************************************************************************************/

    public static final float EFFECT_SWIPE_THRESHOLD_PERC                  = 0.15f;
    /**
     * The PERC values are fractions where 1.0 means 100%; 0.45 is 45%. The swipe threshold of 0.15
     * stays below this maximum move range.
     */
    public static final float EFFECT_MAX_MOVE_RANGE_PERC                   = 0.45f;
    public static final float EFFECT_FAKE_MOVE_RANGE_PERC                  = 0.1f;
    public static final float EFFECT_FAKE_BIG_MOVE_RANGE_PERC = 0.4f;
    /**
     * At 0.03, the indicator range is the smallest of these fractions.
     */
    public static final float EFFECT_INDICATOR_RANGE_PERC                  = 0.03f;

    public static final float EFFECT_SKIP_MOVE_FACTOR_DEFAULT               = 1.0f;
    public static final float EFFECT_SKIP_MOVE_FACTOR_OVERLAYABLE_VIEW      = 0.5f;
    public static final int EFFECT_SWIPE_VELOCITY_THRESHOLD                = 1500;
    public static final float EFFECT_CLOCK_MIN_SCALE                       = 0.45f;

    /** If no time available use -> We should minimize this */
    public static final long EFFECT_DEFAULT_ANIMATION_TIME                 = 500;
    /**
     * Animation times are ordered: minimum 100, very fast 150, fast 300, default 500. Keep that
     * order when tuning one of them.
     */
    public static final long EFFECT_FAST_ANIMATION_DURATION                = 300;

    /** Short -> No animation, but fade */
    public static final long EFFECT_MIN_ANIMATION_TIME                     = 100;
    public static final long EFFECT_VERY_FAST_ANIMATION_TIME               = 150;

    public static final long EFFECT_FAKE_SHOW_TIME_QUICKLAUNCH             = 250;
    public static final long EFFECT_FAKE_SHOW_LONG_TIME                    = 2000;


    public static final long EFFECT_USER_ADVICE_ANIMATION_DURATION         = 500;
    public static final long EFFECT_USER_ADVICE_SHORT_DURATION             = 500;

    /**
     * Indicates the value in pixel how much the QuickLaunch Module should move
     * */
    public static final float QUICKLAUNCH_FAKE_ANIMATION_RANGE             = -150;

    /**
     * Both flags are constant false, so javac may drop every branch guarded by them.
     */
    public static final boolean SUPPRESS_REGISTER_QUESTION_POPUP           = false;

    public static final boolean SHOW_EXERCISE_VOCABULARY_PROGRESS_BAR      = false;

    // Deadline for the Easter UI easter egg
    public static final long EASTER_EGG_FINISH_TIMESTAMP                   = 1459202399000L;

    /* ************************************************************************************
     * Statistic Configuration                                                            *
     * ************************************************************************************/

    public static final float STATISTICS_PROGRESS_IGNORE_DURATION_THRESHOLD = 2.5f;

    /**
     * The two smoothing values are equal but separate; changing one does not change the other.
     */
    public static final int STATISTICS_PROGRESS_END_LEVEL_SMOOTHING         = 20;

    public static final int STATISTICS_PROGRESS_DURATION_SMOOTHING          = 20;

    /**
     * This value is an integer count of solved rounds, so the check compares whole rounds.
     */
    public static final int STATISTICS_MIN_SOLVED_MATH_ROUNDS_FOR_LEARNING_DEV_CARD
                                                                            = 80;

    /* ************************************************************************************
     * Interval Receiver Config      	                                                  *
     * ************************************************************************************/

    public static final long INTERVAL_RECEIVER_SCHEDULE_MIN_DISTANCE      = 10000;

    /** One week */
    public static final long INTERVAL_RECEIVER_SCHEDULE_MAX_DISTANCE 		= (1000l * 60 * 60 * 24 * 7);

    /* ************************************************************************************
     * Location Configuration                                                             *
     * ************************************************************************************/

    public static final int LOCATION_MAX_ATTEMPTS = 5;

}
