/*
 * Answers per-class logging questions from a LogFilter chosen by ConstantsLogging.LOG_FILTER. The
 * filter is looked up lazily on the first call to any of the three methods and reused afterwards.
 */
package co.syvizo.modules.log;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.modules.log.filters.LogFilter;

public class LoggerConfig {

    private static boolean initDone = false;
    private static LogFilter logFilter = null;




    public static boolean isDisabled(Class clazz) {
        // Starts as disabled; a class is enabled only when the filter includes it.
        boolean result = true;

        if (!initDone) {
            logFilter = LogFilter.getForIdentifier(ConstantsLogging.LOG_FILTER);
            initDone = true;
        }

        if (logFilter.isIncludeInLog(clazz)) {
            result = false;
        }


        return result;
    }

    public static boolean hasLevelAdjustment(Class clazz) {
        if (!initDone) {
            logFilter = LogFilter.getForIdentifier(ConstantsLogging.LOG_FILTER);
            initDone = true;
        }

        return logFilter.hasLevelAdjustment(clazz);
    }

    public static int getLevelAdjustment(Class clazz) {
        if (!initDone) {
            logFilter = LogFilter.getForIdentifier(ConstantsLogging.LOG_FILTER);
            initDone = true;
        }

        return logFilter.getLevelAdjustment(clazz);
    }
}
