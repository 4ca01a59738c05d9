/*
 * Passes each LLog call straight to android.util.Log under one tag per instance. The tag is a
 * fixed prefix followed by the full class name, with no shortening or padding. The key/object
 * variants join their arguments with one space, and warn_develop logs at warning level.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.m.application.log.loggers.LLog;

public class LoggerNative implements LLog {

    private final String tag;

    public LoggerNative(Class<?> clazz) {
        // Built once in the constructor; the whole package path is kept, so long class names give
        // long tags.
        tag = "#UYB#| :|--| " + clazz.getName();
    }

    @Override
    public void warn_develop(String msg) {
        this.w(msg);
    }

    @Override
    public void d(String msg) {
        // The message goes straight to android.util.Log; a null message is logged as "null".
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void d(String key, Object o) {
        String logMessage = key + " " + o;
        this.d(logMessage);
    }

    @Override
    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }


    @Override
    public void i(String key, Object o) {
        String logMessage = key + " " + o;
        this.i(logMessage);
    }

    @Override
    public void v(String msg) {
        Log.v(tag, String.valueOf(msg));
    }


    @Override
    public void v(String key, Object o) {
        String logMessage = key + " " + o;
        this.v(logMessage);
    }

    @Override
    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

}
