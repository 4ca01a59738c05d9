package co.syvizo.m.viral.share;

import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.viral.share.experiemental.OptionsShareGroupIdentifier;

/**
 * Focus collecting all sharing experiment related constants in one place
 */
public class ConstantsSharing {

    public static final LLog LOG = LLogImpl.getLogger(ConstantsSharing.class, true);

    // --------------------------------------
    // Everything related to OptionsShareOnBoarding
    // --------------------------------------

    /**
     * USE THIS FLAG TO TURN OPTIONS SHARE ON AND OFF for BUILDS
     */
    public static final boolean OPTIONS_SHARE_ENABLED = false;

    /** Value used to calculate experimental groups
     * SHOULD BE 2 FOR TWO GROUPS // 4 FOR 4 AND Group Enum index
     * Keep this in mind when incrementing
     */
    public static final long OPTIONS_SHARE_EXPERIMENTAL_MODULO_VALUE = 2;

    /** The experimental group modulo of the given android id */
    public static long getOptionsShareModulo(String androidId) {
        // The activity maps a result of 0 to group A and any other result to B. Raising the modulo
        // value alone would put every extra remainder into B.
        return DeviceController.getAndroidIdModulo(androidId, OPTIONS_SHARE_EXPERIMENTAL_MODULO_VALUE);
    }

    // START DEBUG VALUES
    /**
     * Use this to never see Options Share Slide
     */
    public static final boolean OPTIONS_SHARE_DEBUG_SHOW_NEVER  = false;

    /**
     * Use this to always see Options Share Slide
     */
    public static final boolean OPTIONS_SHARE_DEBUG_SHOW_ALWAYS = false;

    /**
     * Use this to force a test group
     */
    public static final OptionsShareGroupIdentifier OPTIONS_SHARE_DEBUG_FORCE_GROUP = null;
    // END DEBUG VALUES

    public static final int OPTIONS_SHARE_MIN_PEOPLE_INVITED = 1;
    public static final int OPTIONS_SHARE_MIN_AMOUNT_NORMAL_OPTIONS = 1;
    public static final int OPTIONS_SHARE_MAX_AMOUNT_NORMAL_OPTIONS = 3;
    public static final int OPTIONS_SHARE_NUMBER_OF_PUZZLES_THRESHOLD = 5;
    public static final int OPTIONS_SHARE_OPTION_ID = -2;

    // --------------------------------------
    // Everything  Related to App of the day
    // --------------------------------------

    public static final boolean FEATURE_APP_OF_THE_DAY_ENABLED = true;
    public static final boolean FEATURE_MY_FREE_APP_ENABLED = false;

    // --------------------------------------
    // Everything related to ShareUsNotifications
    // --------------------------------------
    /** The round amount a user has to reach for a StatusNotification */
    public static final long MIN_ROUND_FOR_NOTIFICATIONS = 50;

    /** Minimal repetitions for each life item in HUEIE Share Content */
    public static final int CHECKPOINTS_SHARE_CORRECT_ITEMS_COUNT = 3;

    /** Repetetion of confetti share app notification */
    public static final int SHARE_APP_NOTIFICATION_DAYS_AFTER_INSTALL = 9; // 1 week + 2 Days

    // --------------------------------------
    // Everything related to Feedback
    // --------------------------------------
        /** Repetition of confetti rate app notification */
    public static final int RATE_APP_NOTIFICATION_DAYS_AFTER_INSTALL = 5;

    /**
     * Only logs when options share is disabled. It sets no preferences.
     */
    public static void initSharingPreferences() {
        // The flag is a compile-time constant false, so in current builds this branch always runs.
        if(ConstantsSharing.OPTIONS_SHARE_ENABLED == false) {
            LOG.v("OPTIONS_SHARE_ENABLED == false");
        }
    }
}
