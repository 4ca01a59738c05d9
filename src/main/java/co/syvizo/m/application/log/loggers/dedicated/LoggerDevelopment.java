/*
 * Forwards every LLog call to android.util.Log under a tag built once per instance from the class
 * it was made for. classToLoggerName strips a package prefix and fits the name into a fixed-width
 * column, so tags from different classes line up. All level methods funnel into logToAndroid. The
 * key/object variants join their arguments with one space, and warn_develop logs at warning level.
 */
package co.syvizo.m.application.log.loggers.dedicated;

import android.util.Log;

import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.log.data.LogLevelType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;

/**
 * Proxy type to existing logging backends.
 */
public class LoggerDevelopment implements LLog {

    private final String loggerName;

    public LoggerDevelopment(Class classToCreateFor) {
        loggerName = classToLoggerName(classToCreateFor);
    }

    /**
     * Turns a class into a fixed-width tag ending in " :|--| ". Names that fit are left-padded;
     * names that are too long are cut from the front and marked with "..".
     */
    public static String classToLoggerName(Class classToCreateFor) {

        // Remove prefix to keep log name short
        String fullClassName = classToCreateFor.getName();
        String neededClassName;
        if (fullClassName.startsWith("co.syvizo.")) {
            neededClassName = fullClassName.substring("co.syvizo.".length());
        } else {
            neededClassName = fullClassName;
        }

        // A negative difference means the shortened name is longer than PADDING_LEN characters.
        int diffPadingLength = ConstantsLogging.PADDING_LEN - neededClassName.length();

        if (0 <= diffPadingLength) {
            // Normal field, can be filled up
            String classWithPadding = StringUtils.padLeft(neededClassName, ConstantsLogging.PADDING_LEN + 2);
            return classWithPadding + " :|--| ";
        } else {

            // Name too long, keep only its end
            StringBuilder classWithBug = new StringBuilder();
            classWithBug.append("..");
            // Skips the first (length minus PADDING_LEN) characters, keeping exactly the last
            // PADDING_LEN; a name 3 characters too long loses its first 3.
            classWithBug.append(neededClassName.substring(-diffPadingLength));
            classWithBug.append(" :|--| ");
            return classWithBug.toString();
        }

    }

    @Override
    public void warn_develop(String msg) {
        this.w(msg);
    }

    @Override
    public void d(String msg) {
        logToAndroid(LogLevelType.D, msg);
    }

    @Override
    public void d(String key, Object o) {
        String logMessage = key + " " + o;
        this.d(logMessage);
    }

    @Override
    public void e(String msg) {
        logToAndroid(LogLevelType.E, msg);
    }

    @Override
    public void i(String msg) {
        logToAndroid(LogLevelType.I, msg);
    }

    @Override
    public void i(String key, Object o) {
        String logMessage = key + " " + o;
        this.i(logMessage);
    }

    /**
     * A null message is replaced by an error-level "NULL msg" entry and nothing else is logged. A
     * level other than D, E, I, V or W matches no case and writes nothing.
     */
    public void logToAndroid(LogLevelType level, String msg) {
        if (msg == null) {
            String errorMsg = loggerName + " :|--| ";
            Log.e(errorMsg, "NULL msg");
            return;
        }

        switch (level) {

            case D:
                Log.d(loggerName, msg);
                break;
            case E:
                Log.e(loggerName, msg);
                break;
            case I:
                Log.i(loggerName, msg);
                break;
            case V:
                Log.v(loggerName, msg);
                break;
            case W:
                Log.w(loggerName, msg);
                break;
        }

    }

    @Override
    public void v(String msg) {
        logToAndroid(LogLevelType.V, msg);
    }

    @Override
    public void v(String key, Object o) {
        String logMessage = key + " " + o;
        this.v(logMessage);
    }

    @Override
    public void w(String msg) {
        logToAndroid(LogLevelType.W, msg);
    }

}
