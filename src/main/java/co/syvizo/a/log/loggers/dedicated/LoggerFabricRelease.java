package co.syvizo.a.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

import com.crashlytics.android.Crashlytics;

/**
 * Release logger: nothing is written to logcat from here. Verbose and debug are dropped; info,
 * calls, warnings and errors go only to Crashlytics.
 */
public class LoggerFabricRelease implements LLog {

    private final String loggerName;

    public LoggerFabricRelease(Class tagClass) {
        this.loggerName = tagClass.getName();
    }

    @Override
    public void v(String msg) {
        // Do NOTHING in RELEASE!!!
    }

    @Override
    public void d(String msg) {
        // Do NOTHING in RELEASE!!!
    }

    @Override
    public void i(String msg) {
        Crashlytics.log("I: " + loggerName + " " + msg);
    }

    @Override
    public void fCall(String methodName, Object... args) {
        // Arguments are formatted by fCallArgsFabric, prefixed with "A: ", and the method name is
        // prefixed with "C: ".
        Crashlytics.log("C: " + loggerName + " " + methodName + "| A: " + StringUtils.fCallArgsFabric(args));
    }

    @Override
    public void fCallResult(String methodName, Object returnVal, Object... args) {
        Crashlytics.log("C: " + loggerName + " " + methodName + "| R: " + returnVal + "| A: " + StringUtils.fCallArgsFabric(args));
    }

    @Override
    public void w(String msg) {
        // Warnings and errors use the Crashlytics overload that takes a priority and a tag, with
        // the logger name as the tag.
        Crashlytics.log(Log.WARN , loggerName, " :|--| " + msg);
    }

    @Override
    public void e(String msg) {
        Crashlytics.log(Log.ERROR, loggerName, " :|--| " + msg);
    }
}
