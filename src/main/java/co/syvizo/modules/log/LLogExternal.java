/*
 * Forwards messages to android.util.Log under a tag derived from the owning class. The tag is
 * computed once at construction through LogAdjustments.parseTagExternal. Each call asks
 * LogAdjustments.getLevelExternal for the class's current level and logs only if that level is at
 * least the message's own level, so lower configured numbers suppress more output.
 */
package co.syvizo.modules.log;

import android.util.Log;
import co.syvizo.m.application.log.data.helper.NullClass;

/**
 * Ultra Slim logger mostly based on Android Log.
 */
public class LLogExternal {

    /**
     * Levels rise with verbosity from ERROR 1 to VERBOSE 5, matching LogAdjustments. A configured
     * level of 3 therefore prints error, warn and info but drops debug and verbose.
     */
    private static final int DEBUG = 4;
    private static final int ERROR = 1;
    private static final int INFO = 3;
    private static final int VERBOSE = 5;
    private static final int WARN = 2;
    private static final String DEFAULT_MESSAGE = "no message";

    private final String tag;
    private final Class loggerClass;

    private LLogExternal(Class clazz) {
        // A null class is replaced so the tag and level lookups always receive a real class.
        if (clazz == null) {
            clazz = NullClass.class;
        }

        this.loggerClass = clazz;
        this.tag = LogAdjustments.parseTagExternal(clazz.getName());
    }

    /**
     * Static constructor
     */
    public static LLogExternal getLogger(Class<?> clazz) {
        return new LLogExternal(clazz);
    }


    public void d(String message) {
        if (LogAdjustments.getLevelExternal(this.loggerClass) >= DEBUG) {
            // Message parsing runs only after the level check passes, and a null result is
            // replaced by the default text before it reaches Log; the other four methods follow
            // the same steps.
            message = LogAdjustments.parseMessage(this, message);
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            Log.d(this.tag, message);
        }
    }

    public void e(String message) {
        if (LogAdjustments.getLevelExternal(this.loggerClass) >= ERROR) {
            message = LogAdjustments.parseMessage(this, message);
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            Log.e(this.tag, message);
        }
    }

    public void i(String message) {
        if (LogAdjustments.getLevelExternal(this.loggerClass) >= INFO) {
            message = LogAdjustments.parseMessage(this, message);
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            Log.i(this.tag, message);
        }
    }

    public void v(String message) {
        if (LogAdjustments.getLevelExternal(this.loggerClass) >= VERBOSE) {
            message = LogAdjustments.parseMessage(this, message);
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            Log.v(this.tag, message);
        }
    }

    public void w(String message) {
        if (LogAdjustments.getLevelExternal(this.loggerClass) >= WARN) {
            message = LogAdjustments.parseMessage(this, message);
            if (message == null) {
                message = DEFAULT_MESSAGE;
            }
            Log.w(this.tag, message);
        }
    }
}
