/*
 * Development implementation of LLog. Verbose and debug messages go only to logcat. Info, warning
 * and error messages are first appended to the Crashlytics log with a level letter and the full
 * class name, then sent to logcat. fCall and fCallResult do nothing. logToAndroid looks up a tag
 * and a level for the class from LogSystem and drops messages above that level.
 */
package co.syvizo.a.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LogSystem;
import co.syvizo.a.log.data.LogLevelType;
import co.syvizo.a.log.loggers.LLog;

import com.crashlytics.android.Crashlytics;

public class LoggerDevelopment implements LLog {

    private final String loggerName;
    /**
     * Kept so that each call can look up both the tag and the current level, which means a change
     * to the active filter applies to existing instances too.
     */
    private final Class tagClass;

    public LoggerDevelopment(Class tagClass) {
        this.loggerName = tagClass.getName();
        this.tagClass = tagClass;
    }

    @Override
    public void v(String msg) {
        logToAndroid(LogLevelType.V, msg);
    }

    @Override
    public void d(String msg) {
        logToAndroid(LogLevelType.D, msg);
    }

    @Override
    public void i(String msg) {
        // The Crashlytics line is written before logToAndroid filters, so info, warning and error
        // messages reach Crashlytics even when logcat drops them.
        Crashlytics.log("I: " + loggerName + " " + msg);
        logToAndroid(LogLevelType.I, msg);
    }

    @Override
    public void fCall(String methodName, Object... args) {
    }

    @Override
    public void fCallResult(String methodName, Object returnVal, Object... args) {
    }

    @Override
    public void w(String msg) {
        Crashlytics.log("W: " + loggerName + " " + msg);
        logToAndroid(LogLevelType.W, msg);
    }

    @Override
    public void e(String msg) {
        Crashlytics.log("E: " + loggerName + " " + msg);
        logToAndroid(LogLevelType.E, msg);
    }

    /**
     * Static, so it is shared by every instance. Only the first filtered-out message of any class
     * triggers the warning, and the flag is never reset here.
     */
    private static boolean didWarn = false;

    public void logToAndroid(LogLevelType logLelvel, String msg) {

        String tag = LogSystem.extractLogTag(tagClass.getName());
        int logLevelOfClass = LogSystem.getLevel(tagClass);

        // A message passes only when its level value is at most the class's level. Anything higher
        // is dropped after the one-time warning.
        if (logLevelOfClass < logLelvel.getValue()) {
            // filtered out by the active log filter; warn once
            if (!didWarn) {
                Log.w("|\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0                       LogSystem RAW LOG\u00a0:|--|", "LogFilter_Base == Active | " + ConstantsLogging.tryGetLogFilter());
                didWarn = true;
            }
            return;
        }

        // The null check runs after filtering, so a null message at a filtered-out level is
        // dropped silently.
        if (msg == null) {
            Log.e(tag, "NULL msg");
            return;
        }

        switch (logLelvel) {

            case V:
                Log.v(tag,msg);
                break;

            case D:
                Log.d(tag,msg);
                break;

            case I:
                Log.i(tag, msg);
                break;

            case W:
                Log.w(tag, msg);
                break;

            case E:
                Log.e(tag, msg);
                break;

            default:
                break;
        }

    }
}
