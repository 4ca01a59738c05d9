package co.syvizo.m.constants;

import co.syvizo.m.application.io.HtmlUtils;

public class ConstantsTts {

    /************************************************************************************************************************
     *
     *  LOGGING CONSTANTS
     *
     ************************************************************************************************************************/

    public static final boolean LOG_LANGUAGES_ON_INIT = false;

    /************************************************************************************************************************
     *
     *  DEBUG - Constants that should NOT be true on production code.
     *
     *  RULE => If you integrate a new feature, please set ALL flags to their default values!
     *
     ************************************************************************************************************************/

    /**
     * Activates a chance to receive a CONNECTION error when making a call to Google TTS service.
     */
    public final static int DEBUG_CHANCE_OF_ERROR_CONNECTION = 0;

    /**
     * Stays false like the other debug flags, per the rule above.
     */
    public static final boolean ENABLE_WARN_LOGS_FOR_COSTLY_CALLS = false;

    /**
     * Prevents the shutdown runnable from running. So that we can explicitely shutdown the system in our tests
     *
     * Set to false on production code should be no problem. But we nevertheless are paranoid, so set it back to false if
     * not really needed.
     */
    public static final boolean DISABLE_SHUTDOWN_WORKER = false;

    /************************************************************************************************************************
     *  Working constants
     ************************************************************************************************************************/

    /**
     * The time between two consecutive worker threads for the whole TTS System.
     */
    public final static long SYSTEM_SCHEDULE_INTERVAL = 1000L * 60L * 5L; // five minutes

    /**
     * When trying to speak we could be in the middle of a transition state. So we will have to wait.
     * Therefore we define an interval and a max number of tries.
     */
    public static final long RETRY_SCHEDULE_INTERVAL_ON_SPEAK = 100L;

    /**
     * The maximum length of the queue.
     */
    public static final int QUEUE_MAX_SIZE = 6;

    /**
     * Half of QUEUE_MAX_SIZE (3 of 6), so it sits below the hard limit.
     */
    public static final int QUEUE_MAX_SPEAK_REQUEST_WARN_THRESHOLD = 3;

    // init default speed for TTS:
    public static final float DEFAULT_SPEED = 0.75f;

    // init default pitch for TTS:
    public static final float DEFAULT_PITCH = 1.0f;

    /**
     * A System startup could take longer than consecutive calls to the TTS system, for example
     * because we could change the TTS preferences.
     */
    public static final int MAX_RETRIES_SYSTEM_SETUP = 30;
    /**
     * With RETRY_SCHEDULE_INTERVAL_ON_SPEAK at 100, 30 tries span 30 × 100 = 3000 in the same
     * unit.
     */
    public static final int MAX_RETRIES_TRANSITION_STATE = 30;
    /**
     * 3 × 10 × 1000 = 30000, i.e. 30 s in the millisecond unit used by SYSTEM_SCHEDULE_INTERVAL.
     */
    public static final long MAX_WAIT_TILL_SPEAK_FINISH = 3L * 10L * 1000L;


    /************************************************************************************************************************
     *  UI - Related
     ************************************************************************************************************************/


    /**
     * The alpha values for the {@link co.syvizo.m.tts.ui.TextToSpeechView} widgets to use
     * if the target is capable or incapable of tts.
     */
    public static final float UI_TTS_VIEW_SUPPORTED_ALPHA = 1.0F;
    /**
     * 0.1 leaves the view faintly visible rather than fully hidden.
     */
    public static final float UI_TTS_VIEW_NOT_SUPPORTED_ALPHA = 0.1F;


    /**
     * HTML is stripped first, then each "_" and "|" becomes a space, e.g. "a_b|c" gives "a b c".
     * Runs of spaces are not collapsed.
     */
    public static String removeUnreadable(String inputString) {
        String output = HtmlUtils.removeHtml(inputString);
        output = output.replace("_", " ");
        output = output.replace("|", " ");
        return output;
    }
}
