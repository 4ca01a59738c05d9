/*
 * LLog implementation that writes every call straight to logcat under the tag "#UYB#|" followed by
 * the full class name, without any level filtering. Call traces are formatted by
 * StringUtils.fCallHelper and written at verbose level.
 */
package co.syvizo.a.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;

/**
 * Implementation for logging to android
 */
public class LoggerNative implements LLog {

    private final Class<?> clazz;
    private final String tag;

    public LoggerNative(Class<?> clazz) {
        this.clazz = clazz;
        this.tag = "#UYB#|" + clazz.getName();
    }

    @Override
    public void v(String message) {
        // Passing a String selects String.valueOf(Object), so a null message is logged as "null"
        // instead of throwing.
        Log.v(tag, String.valueOf(message));
    }
    @Override
    public void d(String message) {
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void i(String message) {
        Log.i(tag, String.valueOf(message));
    }

    @Override
    public void w(String message) {
        Log.w(tag, String.valueOf(message));
    }

    @Override
    public void e(String message) {
        Log.e(tag, String.valueOf(message));
    }

    @Override
    public void fCall(String methodName, Object... args) {
        String logMessage = StringUtils.fCallHelper(methodName, args);
        Log.v(tag, logMessage);
    }

    @Override
    public void fCallResult(String methodName, Object returnVal, Object... args) {
        String logMessage = StringUtils.fCallHelper(methodName, returnVal, args);
        Log.v(tag, logMessage);
    }
}
