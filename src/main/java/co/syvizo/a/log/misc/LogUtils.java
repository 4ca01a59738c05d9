/*
 * Writes a spacer block to the Android log: 40 verbose dashed lines, a debug line with the start
 * time, then 40 more dashed lines. If a log filter is set and it is not LogFilter_None, it also
 * logs which filter is active. Every line uses the nested class's name as its tag.
 */
package co.syvizo.a.log.misc;

import android.util.Log;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.filters.special.LogFilter_None;
import co.syvizo.a.meta.UtilsClass;
import co.syvizo.a.time.TimeValueUtils;

public final class LogUtils implements UtilsClass {
    private LogUtils() {
    }

    public static void doSpacerLog() {
        for (int i = 0; i < 40; i++) {
            Log.v(NeverFilterOut.class.getName(), "-----------------------------------------------------------");
        }

        Log.d(NeverFilterOut.class.getName(), "STARTED AT: " + TimeValueUtils.createShortTimeString());

        for (int i = 0; i < 40; i++) {
            Log.v(NeverFilterOut.class.getName(), "-----------------------------------------------------------");
        }

        // tryGetLogFilter is called again for each check and for the message, rather than being
        // read once into a local.
        if (ConstantsLogging.tryGetLogFilter() != null) {
            if (!(ConstantsLogging.tryGetLogFilter() instanceof LogFilter_None)) {
                Log.v(NeverFilterOut.class.getName(), "ConstantsLogging.LOG_FILTER_IDENT != None | Current: " + ConstantsLogging.tryGetLogFilter());
            }
        }
    }

    /**
     * Used as log tag for the spacer log.
     */
    private static class NeverFilterOut {
    }
}
