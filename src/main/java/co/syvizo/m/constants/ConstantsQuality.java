/*
 * Holds debug and quality switches, error markers and thresholds, plus one method that returns
 * false for every pack id. Every boolean here is false except START_APPLICATION_ON_UPDATE. Final
 * fields are compile-time constants copied into the classes that read them, so a changed value
 * needs those classes recompiled. The three non-final bridging-round flags can instead be
 * reassigned at runtime and are read live.
 */
package co.syvizo.m.constants;

public class ConstantsQuality {

    /* ******************************************************************************************
     *
     * Verification
     *
     * ******************************************************************************************/

    public static final boolean START_APPLICATION_ON_UPDATE = true;

    /* *****************************************************************************************
     *
     * Switch on and off of Puzzle & co gui testing
     *
     * ***************************************************************************************** */

    public static final long ANSWER_PUZZLE_TRACE_UNTIL = 1465483169604l;

    /* *****************************************************************************************
     *
     * Packs (Requires update)
     *
     * ***************************************************************************************** */

    public static final boolean TESTING_IsUpdateRequired_InPackElement = false;

    /* *****************************************************************************************
     *
     * Lock events
     *
     * ***************************************************************************************** */

    public static final boolean USE_EVENTS_AND_EXCEPTION_IN_VERIFY = false;
    public static final boolean USE_DB_PENALTY = false;


    /* *****************************************************************************************
     *
     * Pack Install (Gcm)
     *
     * ***************************************************************************************** */

    public static final boolean TESTING_RunBucketTest = false;

    public static final boolean SIMULATE_EXCEPTION_IO_IN_BATCH = false;

    public static final int MAX_COUNT_PackInstall_Gcm_THRESHOLD_Exception = 10;
    public static final int MAX_COUNT_PackInstall_Gcm_THRESHOLD_Event = 5;

    /* *****************************************************************************************
    *
    * Bridging rounds & no content
    *
    * ***************************************************************************************** */

    public static boolean FORCE_BRIDGE_ROUND = false;
    public static boolean FORCE_NO_CONTENT_ROUND = false;

    public static boolean FORCE_BRIDGE_ROUND_DUMMY_PACK_RECOMMENDATION = false;

    /* *****************************************************************************************
    *
    * Shoutbar
    *
    * ***************************************************************************************** */

    public static final boolean FORCE_BRIDGE_SHOUTBAR = false;
    public static final boolean FORCE_GOAL_SHOUTBAR = false;
    public static final boolean FORCE_NO_SHOUTBAR = false;

    public static final boolean FORCE_NO_SHOUTBAR_ALLOW_BRIDGE = false;

    /* *****************************************************************************************
    *
    * Help
    *
    * ***************************************************************************************** */

    public static final boolean FORCE_HELP_ALWAYS = false;

    /* *****************************************************************************************
     *
     * Solve time (solve duration)
     *
     * ***************************************************************************************** */

    public static final boolean ENABLE_SOLVE_TIME_VERIFY = false;

    public static final boolean ENABLE_RANDOM_WAIT_ON_DEVELOP = false;

    /**
     * The literal is above the int maximum of 2,147,483,647, so the l suffix is needed for it to
     * compile as a long; the same holds for the longer markers below.
     */
    public static final long ERROR_TIMESTAMP_ROUND_NOT_STARTED = 946749438100l;

    /**
     * 12345678 fits in an int, so it needs no suffix and is widened to long on assignment.
     */
    public static final long ERROR_REVEAL_TIME_VALUE = 12345678;

    /**
     * Twelve nines, far above the int range, which is why the l suffix is required.
     */
    public static final long ERROR_DURATION_MARKER = 999999999999l; // 31.69 years


    public static final long D2016_06_08_14_39_UTC = 1465396769604L;

    public static final boolean ENABLE_LOCKSCREEN_TUTORIAL_ALWAYS_ON_ADDON_ACTIVATE = false;


    /* *****************************************************************************************
     *
     * Intents
     *
     * ***************************************************************************************** */

    public static final String EMPTY_STRING_INSTEAD_OF_NULL = "";

    public static final int MAX_FLAG_CHECKPOINTS = 1;



    /* *****************************************************************************************
     *
     * Watch App
     *
     * ***************************************************************************************** */

    public static final float AIM = 8f;


    /* *****************************************************************************************
     *
     * Analytics tracking
     *
     * ***************************************************************************************** */

    public static final String ANDROID_ID_NoIdSet = "AndroidID_Null";

    /**
     * Ignores packId and returns false for every input, so no pack ever reports this debug
     * setting.
     */
    public static boolean hasRequiresUpdateDebugSetting(int packId) {
        return false;
    }

}
