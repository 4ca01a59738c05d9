package co.syvizo.m.application.log.misc;

import android.util.Log;

import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.attic.meta.UtilsClass;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class LogUtils implements UtilsClass {

    private LogUtils() {
    }

    /**
     * Prints a spacer
     */
    public static void doSpacerLog() {
        // Writes four separator lines, a start timestamp, then four more, so each start stands out
        // in logcat.
        for (int i = 0; i < 4; i++) {
            // getName() gives the binary name ending in LogUtils$NeverFilterOut, which is used as
            // the tag.
            Log.v(NeverFilterOut.class.getName(), "-----------------------------------------------------------");
        }
        Log.d(NeverFilterOut.class.getName(), "STARTED AT: " + TimeValueUtils.getNow_ShortTimeString());
        for (int i = 0; i < 4; i++) {
            Log.v(NeverFilterOut.class.getName(), "-----------------------------------------------------------");
        }

    }

    /**
     * Simple class whose name is used as a log tag that is never filtered out.
     */
    private static class NeverFilterOut {
    }

}
