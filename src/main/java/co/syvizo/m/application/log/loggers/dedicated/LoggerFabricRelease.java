package co.syvizo.m.application.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.m.application.log.loggers.LLog;

import com.crashlytics.android.Crashlytics;

/**
 * Release logger: nothing is written to logcat from here. Verbose and debug are dropped; info,
 * warnings and errors go only to Crashlytics.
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
    public void v(String key, Object o) {
        // Do NOTHING in RELEASE!!!
    }

    @Override
    public void d(String msg) {
        // Do NOTHING in RELEASE!!!
    }

    @Override
    public void d(String key, Object o) {
        // Do NOTHING in RELEASE!!!
    }

    @Override
    public void i(String msg) {
        Crashlytics.log("I: " + loggerName + " " + msg);
    }

    @Override
    public void i(String key, Object o) {
        this.i(key + " " + o);
    }

    @Override
    public void w(String msg) {
        // Warnings and errors use the Crashlytics overload that takes a priority and a tag, with
        // the logger name as the tag.
        Crashlytics.log(Log.WARN , loggerName, " :|--| " + msg);
    }

    @Override
    public void warn_develop(String msg) {
        this.w(msg);
    }

    @Override
    public void e(String msg) {
        Crashlytics.log(Log.ERROR, loggerName, " :|--| " + msg);
    }
}
