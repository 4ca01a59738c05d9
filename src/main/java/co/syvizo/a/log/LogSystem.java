/*
 * Decides per class how much gets logged and builds the Android tag for each logger name. getLevel
 * returns NO_LOG off development devices, and otherwise the shared filter's adjustment or VERBOSE.
 * extractLogTag caches the result of loggerToTag, which trims the package prefix, pads the name,
 * and adds the release prefix and separator.
 */
package co.syvizo.a.log;

import co.syvizo.a.log.data.helper.NullClass;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.a.log.filters.special.LogFilter_None;
import co.syvizo.a.util.StringUtils;
import co.syvizo.m.environment.DeviceIdentity;

import java.util.HashMap;

/**
 * Provides log levels and log tags for loggers
 */
public class LogSystem {

    public static final int NO_LOG  = 0;
    public static final int ERROR   = 1;
    public static final int WARN    = 2;
    public static final int INFO    = 3;
    public static final int DEBUG   = 4;
    public static final int VERBOSE = 5;


    /**
     * Cache from logger name to built tag, filled lazily by extractLogTag and never cleared.
     */
    private static final HashMap<String, String> tagLookup = new HashMap<>();
    private static final LogFilter_Base emptyFilter = new LogFilter_None();

    /**
     * Util for logger adjustments
     */
    private synchronized static LogFilter_Base getFilter()
    {
        // Reads the shared filter on each call, so a filter set later in ConstantsLogging takes
        // effect on the next lookup.
        return ConstantsLogging.tryGetLogFilter() != null ? ConstantsLogging.tryGetLogFilter() : emptyFilter;
    }

    /**
     * ==================================================================================================
     * <p/>
     * INIT & FILTER
     * <p/>
     * ==================================================================================================
     */

    public static int getLevel(Class aClass)
    {
        // Logging is only enabled on development devices
        if (DeviceIdentity.isDevelopmentDevice() == false)
        {
            // Checked before the filter, so a filter cannot turn logging on for other devices.
            return NO_LOG;
        }

        if (getFilter().hasLevelAdjustment(aClass))
        {
            return getFilter().getLevelAdjustment(aClass);
        }

        // Classes without an adjustment log at every level.
        return VERBOSE;
    }


    /**
     * ==================================================================================================
     * <p/>
     * ROUTINES
     * <p/>
     * ==================================================================================================
     */


    public static String extractLogTag(String logger)
    {
        // A null name is cached as well, since HashMap accepts null keys, and it maps to
        // NullClass's name.
        if (false == tagLookup.containsKey(logger)) {
            String tag = loggerToTag(logger);
            tagLookup.put(logger, tag);
        }

        return tagLookup.get(logger);
    }

    private static String loggerToTag(String loggerName) {
        String result;

        if (loggerName == null) {
            result = NullClass.class.getName();
        } else {
            // Only names that start with the prefix are trimmed; names from other packages stay
            // whole.
            if (loggerName.startsWith(ConstantsLogging.TRIM_NS_PREFIX) && ConstantsLogging.TRIM_ENABLED_NS)
            {
                loggerName = loggerName.substring(ConstantsLogging.TRIM_NS_PREFIX.length());
            }

            // Pad with leading white space
            int maxLen = ConstantsLogging.PADDING_LEN;
            if (maxLen > 0) {
                // With the prefix and separator added below, "co.syvizo.a.io.HtmlUtils"
                // becomes "#UYB#|" + padded "a.io.HtmlUtils" + " :|--| ".
                loggerName = '|' + StringUtils.padLeft(loggerName, maxLen);
                loggerName = ConstantsLogging.PREFIX_RELEASE_LOGS + loggerName;
            }

            // The separator is added to every non-null name, padded or not.
            result = loggerName + ConstantsLogging.PRETTY_SEPARATOR_VALUE;
        }

        return result;
    }
}
