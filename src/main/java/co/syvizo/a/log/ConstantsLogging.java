/*
 * Holds the switches, tags, prefixes and length limits the logging code reads, plus one globally
 * shared log filter. setLogFilter stores the filter that tryGetLogFilter hands back to LogSystem.
 * The error, warn, info and verbose helpers write straight to the Android log under RAW_LOG_TAG.
 * The non-final flags can be changed while the app runs; the final ones change only by
 * recompiling.
 */
package co.syvizo.a.log;

import android.util.Log;

import co.syvizo.a.log.filters.special.LogFilter_Base;

public class ConstantsLogging {

    /** Selects loggers based on release or debug mode */
    public static final boolean USE_LOGGER_RELEASE = true;

    /** Selects no loggers */
    public static final boolean USE_LOGGER_NO_LOG = false;

    /** Selects native Android loggers  */
    public static final boolean USE_LOGGER_NATIVE = false;

    public static final boolean DISABLE_LOG_FILTER_CLASS_LOADING = true;


    public static final boolean ADD_UYB_PREFIX_IN_ANDROID_LOGS = true;

    /**
     * Android tag used by the error, warn, info and verbose helpers at the bottom of this class.
     */
    public static final String RAW_LOG_TAG = "|\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0                       LogSystem RAW LOG\u00A0:|--|";

    /**
     * LogSystem.loggerToTag puts this in front of the '|' and the padded class name.
     */
    public static final String PREFIX_RELEASE_LOGS = "#UYB#";


    /**
     * Keeps the trailing dot, so "co.syvizo.a.io.HtmlUtils" trims to "a.io.HtmlUtils".
     */
    public static final String TRIM_NS_PREFIX = "co.syvizo.";

    /**
     * Gates the prefix trim in LogSystem.loggerToTag; the logger name must also start with
     * TRIM_NS_PREFIX for the trim to happen.
     */
    public static final boolean TRIM_ENABLED_NS = true;

    /**
     * Evaluates to "EXTRA_KEY_co.syvizo.".
     */
    public static final String TRIM_INTENT_EXTRA = "EXTRA_KEY_" + TRIM_NS_PREFIX;

    /**
     * Enable log spacers on resume & pause
     */
    public static boolean ENABLED_SPACER_ON_RESTART = true;

    /**
     * Enable log lifecycle groups
     */
    public static boolean ENABLED_LIFECYLE_WarnOnEmptyGroup = false;

    public static boolean ENABLED_WARN_ON_NULL_RETURNS = true;

    public static boolean ENABLED_WARN_ON_MISSING_TRY_GET_IN_TEST_ARGS = false;

    public static final boolean ENABLED_SINGLE_LINE_LOGGING_DURING_VALIDATION = false;

    public static final boolean EVENT_DEBUGGING_ENABLED = false;


    /**
     * Non-final, so these two can be switched while the app runs.
     */
    public static boolean REST_CLIENT_LOG_HEADERS = true;
    public static boolean REST_CLIENT_LOG_BODY = true;


    public static final int FABRIC_USE_SILENT_MAX_TO_STRING_LEN = 20;
    public static final boolean FABRIC_LOG_FABRIC_EVENTS_AS_WARNINGS = false;
    public static final String FABRIC_LOG_PREFIX_ARGS = "| A: ";
    public static final String FABRIC_LOG_PREFIX_ERROR = "E: ";
    public static final String FABRIC_LOG_PREFIX_FCALL = "C: ";
    public static final String FABRIC_LOG_PREFIX_INFO = "I: ";
    public static final String FABRIC_LOG_PREFIX_RETURN = "| R: ";
    public static final String FABRIC_LOG_PREFIX_WARN = "W: ";
    public static final boolean LOG_AFTER_KNOWLEDGE_MERGE = false;


    /**
     * Character count of the same literal as EVENT_BUS_TAG; LogSystem.loggerToTag pads each class
     * name to this width.
     */
    public static final int PADDING_LEN = "|\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0                                EventBus\u00A0:|--|".length();

    public static final String EVENT_BUS_TAG = "|\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0\u00A0                                EventBus\u00A0:|--|";


    public static int ID_PADDING = 8;


    public static final int MAX_STACK_LOGGING_LINES = 50;


    public static boolean ENABLE_ALGORITHM_LOG = true;

    public static boolean ENABLE_ALGORITHM_LOG_ARNDT_INITIAL_VALUES = true;

    public static boolean ENABLE_ALGORITHM_LOG_ARNDT_CALCULATIONS_VALUES = true;

    public static final boolean LOG_ROUTES = false;

    public static final boolean LLOG_FCALL_DISABLE_ALL_LOGGING = true;

    public static final boolean LLOG_FCALL_RESULT_DISABLE_ALL_LOGGING = true;

    public static final boolean ENABLED_PRETTY_SEPARATOR = true;

    /**
     * Appended to every non-null tag built by LogSystem.loggerToTag.
     */
    public static final String PRETTY_SEPARATOR_VALUE = " :|--| ";

    public static final boolean INTENT_PACKABLE_ON_FOUND_INFO = false;

    public static final boolean INTENT_PACKABLE_ON_MISSING_WARN = false;

    public static final boolean INTENT_PACKABLE_ON_PUT_INTO_VERBOSE = false;


    public static final int MAX_LEN_GCM_LOG = 10;
    public static final int MAX_LEN_PACK_TITLE_LOG = 5;
    public static final int MAX_LEN_STRINGS_ToString = 10;

    public static final boolean LOG_DEVELOPMENT_CATEGORY_CHECK_ENABLED = false;

    //==============================================================================================
    //                                         FILTER
    //==============================================================================================

    private static LogFilter_Base LOG_FILTER_INSTANCE = null;

    /**
     * A second call logs both filters through error() but still replaces the old one, so the last
     * call wins.
     */
    public static void setLogFilter(LogFilter_Base logFilter)
    {
        if (LOG_FILTER_INSTANCE != null)
        {
            ConstantsLogging.error("Duplicated filter set, old filter was: " + LOG_FILTER_INSTANCE);
            ConstantsLogging.error("New instance you are trying to set is : " + logFilter);
        }

        // Null is accepted too, which clears the filter and sends LogSystem back to its empty
        // filter.
        LOG_FILTER_INSTANCE = logFilter;
    }

    /**
     * Returns null until a filter is set; LogSystem falls back to LogFilter_None in that case.
     */
    public static LogFilter_Base tryGetLogFilter()
    {
        return LOG_FILTER_INSTANCE;
    }

    /**
     * Writes straight through android.util.Log, skipping the level lookup in LogSystem.getLevel
     * and any filter.
     */
    public static void error(String message)
    {
        Log.e(ConstantsLogging.RAW_LOG_TAG, message);
    }

    public static void warn(String message)
    {
        Log.w(RAW_LOG_TAG, message);
    }

    public static void info(String message)
    {
        Log.i(RAW_LOG_TAG, message);
    }

    public static void verbose(String message)
    {
        Log.v(RAW_LOG_TAG, message);
    }

}
