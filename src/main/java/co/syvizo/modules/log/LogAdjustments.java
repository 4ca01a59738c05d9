/*
 * Central rules for the custom loggers: building their tags, passing messages through and deciding
 * each class's log level. Tags are trimmed, padded and wrapped according to switches in
 * ConstantsLogging, and external loggers get a field two columns narrower. Levels come from
 * LoggerConfig, but only on a development device; on any other device every class gets NO_LOG.
 */
package co.syvizo.modules.log;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.data.helper.NullClass;

/**
 * The place where we make the actual log adjustments.
 */
public class LogAdjustments {

    /**
     * A larger number means more output. Callers log when the returned level is at least the
     * message level, so NO_LOG suppresses everything.
     */
    public static final int DEBUG = 4;
    public static final int INFO = 3;
    public static final int VERBOSE = 5;
    public static final int WARN = 2;
    public static final int ERROR = 1;
    public static final int NO_LOG = 0;

    /* *********************************************************************************************
     *
     * TAG PARSING
     *
     **********************************************************************************************/
    public static String parseTagExternal(String tag) {
        return parseTag(tag, true);
    }

    public static String parseTag(String tag) {
        return parseTag(tag, false);
    }

    private static String parseTag(String tag, final boolean isExternalLogger) {
        // Clean tag
        if (tag == null) {
            tag = NullClass.class.getName();
        } else {
            // Removes the configured namespace prefix so only the rest of the class name is shown.
            if (ConstantsLogging.LOG_ENABLE_NS_TRIM && tag.startsWith(ConstantsLogging.LOG_NS_TRIM_VALUE)) {
                tag = tag.substring(ConstantsLogging.LOG_NS_TRIM_VALUE.length());
            }
            if (ConstantsLogging.LOG_ENABLE_CLASS_PADDING) {
                int paddingLen = ConstantsLogging.LOG_CLASS_PADDING_LEN;
                if (isExternalLogger) {
                    paddingLen -= 2;
                }
                // The padded name gets a leading bar and then the release filter key, e.g. with a
                // width of 10, "Foo" becomes the key followed by "|       Foo".
                tag = "|" + padLeft(tag, paddingLen);
                tag = ConstantsLogging.LOG_RELEASE_FILTER_KEY + tag;

            }

            if (ConstantsLogging.LOG_ENABLE_PRETTY_SEPARATOR) {
                tag = tag + " :|--|";
            }
        }

        return tag;
    }

    /**
     * Left-pad string with space chars
     */
    private static String padLeft(final String item, int padLength) {
        return String.format("%1$" + padLength + "s", item);
    }


    /* *********************************************************************************************
     *
     * MESSAGE PARSING
     *
     **********************************************************************************************/

    public static String parseMessage(LLog logger, String message) {
        // Both overloads return the message unchanged.
        return message;
    }

    public static String parseMessage(LLogExternal logger, String message) {
        return message;
    }


    /* *********************************************************************************************
     *
     * LOG LEVEL SETTINGS
     *
     **********************************************************************************************/

    public static int getLevel(Class clazz) {
        // Returns NO_LOG on non-development devices before any config lookup. Otherwise a class
        // the filter excludes gets NO_LOG, a class with an adjustment gets that value, and any
        // other class gets VERBOSE.
        if (!MintUserIdentityHelper.isDevelopmentDevice()) {
            return 0;
        }

        if (LoggerConfig.isDisabled(clazz)) {
            return 0;
        }

        if (LoggerConfig.hasLevelAdjustment(clazz)) {
            return LoggerConfig.getLevelAdjustment(clazz);
        } else {
            return VERBOSE;
        }
    }

    /**
     * Same decision chain as getLevel, kept as a separate entry point for LLogExternal.
     */
    public static int getLevelExternal(Class clazz) {
        if (!MintUserIdentityHelper.isDevelopmentDevice()) {
            return 0;
        }

        if (LoggerConfig.isDisabled(clazz)) {
            return 0;
        }

        if (LoggerConfig.hasLevelAdjustment(clazz)) {
            return LoggerConfig.getLevelAdjustment(clazz);
        } else {
            return VERBOSE;
        }
    }

}
