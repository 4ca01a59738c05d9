/*
 * Holds compile-time switches, string constants and lengths for the app's logging, plus four
 * helpers that write straight to android.util.Log under one fixed tag. Nearly every field is a
 * static final boolean, int or String set from a literal, so Java copies its value into each class
 * that reads it, and a change only takes effect once those classes are recompiled. Two fields
 * differ. ENABLED_LIFECYLE_WarnOnEmptyGroup is not final, so it can be changed at run time and is
 * read live. PADDING_LEN is computed by String.length() when this class initialises, so it is not
 * copied into readers; its value is 40, the length of the class-name string it measures. That
 * string begins with m., which is the form a co.syvizo. name takes once TRIM_NS_PREFIX is
 * stripped.
 */
package co.syvizo.m.application.log;

import android.util.Log;

/**
 * Every member is static and the class keeps no instance state, so the four log helpers need no
 * setup and no object.
 */
public class ConstantsLogging {




    /** Separator in all logs */
    public static final boolean ENABLED_PRETTY_SEPARATOR = true;
    /**
     * Like the other final boolean flags here, these are constant expressions, so the compiler can
     * drop code guarded by an if on a false one in any class that reads it.
     */
    public static final boolean ALIGN_RIGHT = true;
    public static final boolean ENABLED_SPACER_ON_RESTART = true;

    /**
     * Enable log lifecycle groups
     */
    public static boolean ENABLED_LIFECYLE_WarnOnEmptyGroup = false;


    /** - PRETTY SEPARATOR VALUE - | - | - | - | - | - | - | - | - | - | - | - | - | - */
    public static final String PRETTY_SEPARATOR_VALUE = " :|--| ";
    /**
     * Fixed tag used by info, warn, verbose and error below, so every message from those helpers
     * carries this one tag whichever class logs it. It ends in the same :|--| mark that
     * PRETTY_SEPARATOR_VALUE above holds with a space on each side.
     */
    public static final String RAW_LOG_TAG = "|\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0                       LogSystem RAW LOG\u00a0:|--|";


    /** - Padding - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - */
    public static final int PADDING_LEN = "m.sync.spice.responses.BatchSyncResponse".length();


    /** - Controlling all logs  - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - */
    public static final boolean USE_LOGGER_NATIVE = false;
    /**
     * Of the three logger choices, USE_LOGGER_NATIVE, this one and USE_LOGGER_NONE, only this one
     * is true. Flipping one without the others leaves two set, or none.
     */
    public static final boolean USE_LOGGER_RELEASE = true;
    public static final boolean USE_LOGGER_NONE = false;


    /** - Trim enabled  - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - */
    public static final boolean TRIM_ENABLED_NS = true;

    /**
     * The trailing dot belongs to the prefix. Stripping it from co.syvizo.m.Foo leaves
     * m.Foo, not .m.Foo.
     */
    public static final String TRIM_NS_PREFIX = "co.syvizo.";
    /**
     * Built from the prefix above, so the value is "EXTRA_KEY_co.syvizo.". Changing
     * TRIM_NS_PREFIX changes this key too.
     */
    public static final String TRIM_INTENT_EXTRA = "EXTRA_KEY_" + TRIM_NS_PREFIX;


    /** - Prefix release logs  - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - */
    public static final boolean ENABLE_STRICT_MODE_INFOS = false;
    /**
     * A plain literal, so a new marker needs an edit here only, but classes compiled against the
     * old value keep it until they are rebuilt.
     */
    public static final String PREFIX_RELEASE_LOGS = "#UYB#";
    public static final boolean ADD_UYB_PREFIX_IN_ANDROID_LOGS = true;


    /**
     * All five flags in this group, the three ALSO flags plus the error-only and throttled flags,
     * are false.
     */
    public static final boolean USE_LOGGER_RELEASE_ALSO_INFO = false;
    public static final boolean USE_LOGGER_RELEASE_ALSO_DEBUG = false;
    public static final boolean USE_LOGGER_RELEASE_ALSO_VERBOSE = false;
    public static final boolean USE_LOGGER_ERROR_ONLY = false;
    public static final boolean USE_LOGGER_THROTTLED = false;


    /**
     * False, while both REDUCE_DB_LOGGER flags below are true; the two are separate constants and
     * neither is derived from this one.
     */
    public static final boolean ENABLE_DB_LOGGER = false;

    /**
     * Three int literals, 8, 10 and 5. Unlike PADDING_LEN they are constant expressions, so their
     * values are copied into every class that reads them.
     */
    public static final int LENGTH_ID_PADDING = 8;
    public static final int LENGTH_GCM_LOG = 10;
    public static final int LENGTH_PACK_TITLE_LOG = 5;

    public static final boolean REDUCE_DB_LOGGER_WRITE = true;
    public static final boolean REDUCE_DB_LOGGER_READ = true;


    // - Reduced Modules  - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - | - |


    public static final boolean REDUCE_WarnOnly_DEPRECATED = true;

    /**
     * One REDUCE_WarnOnly boolean follows for each area, grouped by feature. Most are true; this
     * App_Init flag is one of the few set false, and the others are noted where they occur.
     */
    public static final boolean REDUCE_WarnOnly_App_Init = false;
    /**
     * True while App_Init just above is false; the two are independent constants.
     */
    public static final boolean REDUCE_WarnOnly_App_Init_FirstDbAccess = true;

    public static final boolean REDUCE_WarnOnly_Puzzle_Lifecycle = true;
    public static final boolean REDUCE_WarnOnly_Puzzle_UI = true;
    public static final boolean REDUCE_WarnOnly_Puzzle_Interactions = true;

    public static final boolean REDUCE_WarnOnly_Puzzle_Knowledge = true;
    public static final boolean REDUCE_WarnOnly_Puzzle_Session = true;

    public static final boolean REDUCE_WarnOnly_Quicklaunch = true;
    public static final boolean REDUCE_WarnOnly_LanguageRelated = true;
    public static final boolean REDUCE_WarnOnly_Gcm_Related = true;
    public static final boolean REDUCE_WarnOnly_Preferences = true;
    public static final boolean REDUCE_WarnOnly_Classroom_Related = true;
    public static final boolean REDUCE_WarnOnly_Classroom_Sync = true;
    public static final boolean REDUCE_WarnOnly_OrmRelated = true;
    public static final boolean REDUCE_WarnOnly_Database_OrmLite_LowLevel = true;
    public static final boolean REDUCE_WarnOnly_Events = true;
    public static final boolean REDUCE_WarnOnly_EventBus = true;
    public static final boolean REDUCE_WarnOnly_Event_Inventory = true;
    public static final boolean REDUCE_WarnOnly_MiluRelated_Skip = true;
    public static final boolean REDUCE_WarnOnly_MiluRelated_Flashcards = true;
    public static final boolean REDUCE_WarnOnly_ViewTracking = true;
    public static final boolean REDUCE_WarnOnly_Advertisement = true;
    public static final boolean REDUCE_WarnOnly_Analytics = true;
    public static final boolean REDUCE_WarnOnly_Notification = true;
    public static final boolean REDUCE_WarnOnly_LocationRelated = true;
    public static final boolean REDUCE_WarnOnly_Receiver = true;
    public static final boolean REDUCE_WarnOnly_PostHooks = true;
    public static final boolean REDUCE_WarnOnly_Activities = true;
    public static final boolean REDUCE_WarnOnly_Fragments = true;
    public static final boolean REDUCE_WarnOnly_DeviceRelated = true;
    public static final boolean REDUCE_WarnOnly_Installation = true;
    /**
     * Migration is false, the one exception in this long run of true flags.
     */
    public static final boolean REDUCE_WarnOnly_Migration = false;
    public static final boolean REDUCE_WarnOnly_HelpVarious = true;

    public static final boolean REDUCE_WarnOnly_Tts_Addon = true;
    public static final boolean REDUCE_WarnOnly_Tts_Speaking_Flow = true;

    public static final boolean REDUCE_WarnOnly_Pack_Editor = true;
    public static final boolean REDUCE_WarnOnly_Language_Ui = true;

    public static final boolean REDUCE_WarnOnly_LoadingScreens_Data = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_Comm = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_Companion = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_Control = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_Other = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_App = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_App2App = true;
    public static final boolean REDUCE_WarnOnly_LoadingScreens_Milu_Service = true;


    public static final boolean REDUCE_WarnOnly_Lockscreen_Background = true;
    public static final boolean REDUCE_WarnOnly_Lockscreen_Foreground = true;
    public static final boolean REDUCE_WarnOnly_Shoutbar_Various = true;
    public static final boolean REDUCE_WarnOnly_Shoutbar_UI = true;
    public static final boolean REDUCE_WarnOnly_Milu_Pause = true;
    public static final boolean REDUCE_WarnOnly_Milu_Various = true;

    public static final boolean REDUCE_WarnOnly_Practice_Coordinator = true;
    public static final boolean REDUCE_WarnOnly_Practice_Scope = true;
    public static final boolean REDUCE_WarnOnly_Practice_Scope_Item = true;
    public static final boolean REDUCE_WarnOnly_Practice_Quiz = true;
    public static final boolean REDUCE_WarnOnly_Practice_Quiz_UI = true;
    public static final boolean REDUCE_WarnOnly_Practice_Study_Data = true;
    public static final boolean REDUCE_WarnOnly_Practice_Study_Data_Item = true;

    public static final boolean REDUCE_WarnOnly_Practice_Study_Interactions = true;
    public static final boolean REDUCE_WarnOnly_Practice_Study_Events = true;
    public static final boolean REDUCE_WarnOnly_Practice_Study_Activity = true;
    public static final boolean REDUCE_WarnOnly_Practice_Study_UI = true;

    public static final boolean REDUCE_WarnOnly_ReviewScreen = true;
    public static final boolean REDUCE_WarnOnly_ListenAndType = true;

    public static final boolean REDUCE_WarnOnly_Share_OptionsShare = true;


    public static final boolean REDUCE_WarnOnly_BottomBar = true;
    /**
     * DatabaseHelper is false, unlike the ORM and low-level database flags above, which are true.
     */
    public static final boolean REDUCE_WarnOnly_DatabaseHelper = false;
    public static final boolean REDUCE_WarnOnly_Success_VARIOUS = true;
    public static final boolean REDUCE_WarnOnly_Success_SolveTime = true;
    public static final boolean REDUCE_WarnOnly_Tests = true;
    public static final boolean REDUCE_WarnOnly_Recommendation = true;
    public static final boolean REDUCE_WarnOnly_Bridge = true;
    /**
     * False, like the REST and server flags in the block further down.
     */
    public static final boolean REDUCE_WarnOnly_Quizlet_Api = false;
    public static final boolean REDUCE_WarnOnly_Addon_Lockscreen = true;
    public static final boolean REDUCE_WarnOnly_Addon_Review = true;
    public static final boolean REDUCE_WarnOnly_Addon_LoadingScreen = true;
    public static final boolean REDUCE_WarnOnly_EvalLogic = true;
    public static final boolean REDUCE_WarnOnly_Bubbles_Various = true;
    public static final boolean REDUCE_WarnOnly_Bubbles_Choice = true;
    public static final boolean REDUCE_WarnOnly_Bubbles_Decision = true;
    public static final boolean REDUCE_WarnOnly_Bubbles_Sync = true;
    public static final boolean REDUCE_WarnOnly_Bubbles_Flow = true;
    public static final boolean REDUCE_WarnOnly_TtsArguments = true;
    public static final boolean REDUCE_WarnOnly_AddOn_Various = true;
    /**
     * Both Creator flags are false, ending an otherwise true block on two exceptions.
     */
    public static final boolean REDUCE_WarnOnly_Creator = false;
    public static final boolean REDUCE_WarnOnly_Creator_Rest = false;

    /**
     * All seven flags from RestClient through ServerCommunication are false, which makes this the
     * only REDUCE_WarnOnly block where every flag is off.
     */
    public static final boolean REDUCE_WarnOnly_RestClient = false;
    public static final boolean REDUCE_WarnOnly_RestClient_Certificates = false;
    public static final boolean REDUCE_WarnOnly_RestClient_Headers = false;
    public static final boolean REDUCE_WarnOnly_Classroom_Rest = false;
    public static final boolean REDUCE_WarnOnly_GetPacks_SectionRelated = false;
    public static final boolean REDUCE_WarnOnly_GetPacks_Install = false;
    public static final boolean REDUCE_WarnOnly_ServerCommunication = false;

    public static final boolean REDUCE_WarnOnly_TypeIn = true;
    public static final boolean REDUCE_WarnOnly_Hints = true;
    public static final boolean REDUCE_WarnOnly_Share_LinkShare = true;
    /**
     * Component is false, unlike the three flags above it in this block.
     */
    public static final boolean REDUCE_WarnOnly_Component = false;


	/** Communication with the server */
    public static final boolean REDUCE_WarnOnly_GetPacks = true;
    /**
     * Every GetPacks and Sync flag in this server group is true, whereas GetPacks_SectionRelated
     * and GetPacks_Install in the REST block are false.
     */
    public static final boolean REDUCE_WarnOnly_GetPacks_PackRelated = true;
    public static final boolean REDUCE_WarnOnly_GetPacks_Browsing = true;
    public static final boolean REDUCE_WarnOnly_GetPacks_UI = true;
    public static final boolean REDUCE_WarnOnly_GetPacks_PackRating = true;
    public static final boolean REDUCE_WarnOnly_GetPacks_ClassRelated = true;
    public static final boolean REDUCE_WarnOnly_Sync_VARIOUS = true;
    public static final boolean REDUCE_WarnOnly_Sync_Requests = true;
    public static final boolean REDUCE_WarnOnly_Sync_Knowledge = true;


    public static final boolean REDUCE_WarnOnly_Sync_Dedicated = true;
    public static final boolean REDUCE_WarnOnly_GetPacks_Pack_Dao = true;
    public static final boolean REDUCE_WarnOnly_SpiceManager = true;
    public static final boolean REDUCE_WarnOnly_SpiceVarious = true;
    public static final boolean REDUCE_WarnOnly_VARIOUS = true;
    public static final boolean REDUCE_WarnOnly_VARIOUS_UI = true;
    /**
     * DevSwitchAndEntry is the only false flag in this group.
     */
    public static final boolean REDUCE_WarnOnly_DevSwitchAndEntry = false;



	/** Payment */
    public static final boolean REDUCE_WarnOnly_Payment = true;
    /**
     * Every payment flag is true, and so is the pack-rating flag below.
     */
    public static final boolean REDUCE_WarnOnly_Payment_AB_Test = true;
    public static final boolean REDUCE_WarnOnly_Payment_FreeTrial = true;
    public static final boolean REDUCE_WarnOnly_Payment_Countdown = true;
    public static final boolean REDUCE_WarnOnly_Payment_Google = true;
    public static final boolean REDUCE_WarnOnly_Payment_Layout = true;
    public static final boolean REDUCE_WarnOnly_Payment_Data = true;

    public static final boolean REDUCE_WarnOnly_PackRating = true;



    /** Common */
    public static final boolean REDUCE_WarnOnly_TagManager = true;
    /**
     * From the TagManager flag to the end of the list, every flag is true.
     */
    public static final boolean REDUCE_WarnOnly_TtsRegister = true;
    public static final boolean REDUCE_WarnOnly_TtsClients = true;
    public static final boolean REDUCE_WarnOnly_Tts = true;
    public static final boolean REDUCE_WarnOnly_TtsTrouble = true;
    public static final boolean REDUCE_WarnOnly_Tracing = true;
    public static final boolean REDUCE_WarnOnly_Buckets = true;
    public static final boolean REDUCE_WarnOnly_Checkpoints = true;
    public static final boolean REDUCE_WarnOnly_Checkpoints_Events = true;
    public static final boolean REDUCE_WarnOnly_Interval = true;
    public static final boolean REDUCE_WarnOnly_Goals = true;
    public static final boolean REDUCE_WarnOnly_Goals_LearnOMeter = true;
    public static final boolean REDUCE_WarnOnly_AB_Test = true;
    public static final boolean REDUCE_WarnOnly_Tutorial = true;
    public static final boolean REDUCE_WarnOnly_DeepLink = true;
    public static final boolean REDUCE_WarnOnly_View_ViewGetters = true;
    public static final boolean REDUCE_WarnOnly_Accounts_Events = true;
    public static final boolean REDUCE_WarnOnly_Accounts_UserAndLogin = true;
    public static final boolean REDUCE_WarnOnly_Accounts_Register = true;

    public static final boolean REDUCE_WarnOnly_Buffer = true;

    public static final boolean REDUCE_WarnOnly_SpiceService_Offline = true;
    public static final boolean REDUCE_WarnOnly_SpiceService_Online = true;

    private static final boolean RED_A = true;
    private static final boolean RED_B = true;

    /**
     * Each helper passes its message to android.util.Log at the matching priority under
     * RAW_LOG_TAG. None of them checks any flag in this class, so the USE_LOGGER and REDUCE
     * settings do not affect these calls.
     */
    public static void info(String message) {
        Log.i(RAW_LOG_TAG, message);
    }

    public static void warn(String message) {
        Log.w(RAW_LOG_TAG, message);
    }

    public static void verbose(String message) {
        Log.v(RAW_LOG_TAG, message);
    }

    /**
     * Only a message is accepted and no overload takes a Throwable, so a caller that wants a stack
     * trace must build it into the string.
     */
    public static void error(String message) {
        Log.e(RAW_LOG_TAG, message);
    }
}
