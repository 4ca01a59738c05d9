/*
 * Holds timing, length, skip-count and developer-flag values for checkpoints, plus an empty resume
 * hook. Time offsets are in milliseconds, with separate release and timelapse variants of the
 * available and display offsets.
 */
package co.syvizo.m.constants;

import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ConstantsCheckpoints {

    private static final LLog LOG = LLogImpl.getLogger(ConstantsCheckpoints.class, false);

    /* ************************************************************************************
     * Time configuration for checkpoints                                                 *
     * ************************************************************************************/

    /** Offset for setting the earliest available time to schedule a checkpoint */
    public final static long OFFSET_CHECKPOINT_AVAILABLE = (60l * 60 * 1000) * 22; // 22h

    /**
     * The 60l literal makes the product long: 3,600,000 ms × 22 = 79,200,000 ms.
     */
    public final static long OFFSET_CHECKPOINT_AVAILABLE_RELEASE = (60l * 60 * 1000) * 22; // 22h

    /**
     * 30,000 ms, which is 30 seconds.
     */
    public final static long OFFSET_CHECKPOINT_AVAILABLE_TIMELAPSE = 30 * 1000;

    /**
     * Beginning from {@link #OFFSET_CHECKPOINT_AVAILABLE}, it specifies the distance for
     * picking a random time to schedule a checkpoint
     */
    public final static long OFFSET_CHECKPOINT_DISPLAY_TIME = (60l * 60 * 1000) * 24; // 24h

    /**
     * 60,000 ms after boot.
     */
    public final static long OFFSET_CHECKPOINT_WAIT_AFTER_BOOT = 60 * 1000; // 1min

    /**
     * 3,600,000 × 24 = 86,400,000 ms, the same as OFFSET_CHECKPOINT_DISPLAY_TIME.
     */
    public final static long OFFSET_CHECKPOINT_DISPLAY_TIME_RELEASE = (60l * 60 * 1000) * 24;

    /**
     * 10 × 60 × 1000 = 600,000 ms, 10 minutes; this fits in int arithmetic without overflow.
     */
    public final static long OFFSET_CHECKPOINT_DISPLAY_TIME_TIMELAPSE = 10 * 60 * 1000;

    /**
     * 10,000 ms, 10 seconds.
     */
    public static final long OFFSET_CHECKPOINT_TEST_SCHEDULING = 10 * 1000;

    /** 24h */
    public static final long CHECKPOINTS_FIX_REQUEST_INTERVAL = 1000 * 60 * 60 * 24;

    /**
     * Upper bound on characters for checkpoint text.
     */
    public static final int CHECKPOINT_MAX_CHARACTERS = 48;

    /* ************************************************************************************
     * Checkpoint learning design configs                                                 *
     * ************************************************************************************/

    public static final int CHECKPOINT_SKIP_START_COUNT = 2;
    /**
     * Skip counts are per item here and per pack below, where a pack allows 5.
     */
    public static final int CHECKPOINT_ITEM_SKIP_COUNT = 3;
    public static final int CHECKPOINT_PACK_SKIP_COUNT = 5;

    /* ************************************************************************************
     * Algorithm configuration Constants for Checkpoints
     * ************************************************************************************/

    public static final double CORRECT_ANSWER_INCREMENT = 2.5;

    /* ************************************************************************************
     * Checkpoint developing                                                              *
     * ************************************************************************************/

    public static final boolean DEVELOP_CHECKPOINTS_TIME_LAPSE_ENABLED = false;

    public static final boolean DEVELOP_CHECKPOINTS_AUTO_FILL_SOLUTION = false;

    public static final boolean DEVELOP_CHECKPOINTS_LOG_ENABLED = false;
    public static final boolean DEVELOP_CHECKPOINTS_EXECUTE_ENABLED = false;

    /** Enable the hidden gesture in checkpoint dialog */
    public static final boolean DEVELOP_CHECKPOINT_HIDDEN_TRIGGER_ENABLED = false;

    private static final boolean DEVELOP_CHECKPOINTS_ENABLE_ALL_DEV_FLAGS = false;

    private static final boolean DEVELOP_CHECKPOINT_FIX_RUN_ALWAYS = false;

    /**
     * Number of checkpoints to schedule automatically in development.
     */
    public static final int DEVELOP_CHECKPOINTS_AUTO_SCHEDULE_COUNT = 4;

    /**
     * Has an empty body; calling it leaves the given view unchanged.
     */
    public static void onResume_DebugHook(View view) {
    }

}
