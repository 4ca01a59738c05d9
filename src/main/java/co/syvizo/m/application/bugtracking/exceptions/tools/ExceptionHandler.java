/*
 * Handles reporting for caught exceptions. It writes an exception and its chain of causes to the
 * application log, then either sends it to Crashlytics or passes it to UybBugTracking for storage.
 * logException prints the class name, the message and a stack trace from getStackTrace, then
 * recurses into the cause at the same log level. sendException does nothing while running inside
 * the Android Studio layout designer. Before each report it first tries to set the default
 * Crashlytics custom keys.
 */
package co.syvizo.m.application.bugtracking.exceptions.tools;

import co.syvizo.m.application.bugtracking.FabricCustomKeyUtils;
import co.syvizo.m.application.bugtracking.UybBugTracking;
import co.syvizo.m.application.log.ConstantsNewlines;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.LogLevelType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.exceptions.DbNotOpenException;
import co.syvizo.m.home.exceptions.NullIntentException;

import com.crashlytics.android.Crashlytics;

import java.io.StringWriter;
import java.sql.SQLException;

public final class ExceptionHandler {

    private static final LLog LOG = LLogImpl.getLogger(ExceptionHandler.class);
    /**
     * Created eagerly; every reporting method is static and none of them uses this instance.
     */
    private static final ExceptionHandler instance = new ExceptionHandler();

    private ExceptionHandler() { }

    public static synchronized ExceptionHandler getInstance() {
        return instance;
    }

    public static void logAndSendException(Throwable e) {
        ExceptionHandler.logException(e, LogLevelType.E);
        ExceptionHandler.sendException(e);
    }

    /**
     * Unlike logAndSendException, this logs only the class and message, with no stack trace or
     * causes.
     */
    public static void logSingleLineAndSendException(Exception e) {
        ExceptionHandler.logExceptionInSingleLine(e);
        ExceptionHandler.sendException(e);
    }

    /**
     * Logs exception class and message in a single line.
     */
    public static void logExceptionInSingleLine(Throwable e) {
        LOG.e(e.getClass().getName() + ": " + e.getMessage());
    }

    /**
     * Logs with full trace and causes, then passes the exception to store rather than sending it
     * straight to Crashlytics.
     */
    public static void logAndStoreException(Exception e) {
        ExceptionHandler.logException(e, LogLevelType.E);
        ExceptionHandler.store(e);
    }

    public static void store(Exception e) {
        // When the database is not ready, a DbNotOpenException and the original exception are both
        // logged and sent, and storing is still attempted afterwards.
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new DbNotOpenException());
            ExceptionHandler.logAndSendException(e);
        }

        UybBugTracking.getInstance().store(e);
    }

    public static void sendException(Throwable ex) {
        if (! ViewGetterUtils.isCurrentlyInAndroidStudioDesigner()) {
            try {
                // An SQLException while setting the default keys does not stop the exception from
                // being reported.
                FabricCustomKeyUtils.initDefaultKeys();
            } catch (SQLException e) {
                Crashlytics.getInstance().core.logException(ex);
            }
            Crashlytics.getInstance().core.logException(ex);
        }
    }

    public static void logException(Throwable e) {
        ExceptionHandler.logException(e, LogLevelType.E);
    }

    private static void logException(Throwable e, LogLevelType logLevelType) {
        // Level W logs at warning and any other level logs at error, both here and for the trace
        // below.
        if (logLevelType == LogLevelType.W) {
            LOG.w(e.getClass().getName());
            if (e.getMessage() != null)
                LOG.w(e.getMessage());
        } else {
            LOG.e(e.getClass().getName());
            if (e.getMessage() != null)
                LOG.e(e.getMessage());
        }

        StringWriter sw = new StringWriter();
        sw.append(ExceptionHandler.getStackTrace(e));


        // The "Caused by: " marker ends the current trace entry, so the recursive call below logs
        // the cause's class name as the entries that follow.
        Throwable cause = e.getCause();
        if (cause != null) {
            sw.append("Caused by: ");
        }

        if (logLevelType == LogLevelType.W) {
            LOG.w(sw.toString());
        } else {
            LOG.e(sw.toString());
        }

        if (cause != null) {
            // Recurses until getCause returns null, logging each cause the same way and at the
            // same level.
            ExceptionHandler.logException(cause, logLevelType);
        }
    }

    /**
     * Each frame is written as " at " plus the frame, with a leading "co.syvizo."
     * removed. A null throwable gives "NULL" and an empty stack gives an empty string.
     */
    public static String getStackTrace(Throwable e) {
        if (e == null)
            return "NULL";

        StackTraceElement[] stack = e.getStackTrace();
        StringBuilder err = new StringBuilder();

        if (stack != null) {
            // maxLines counts the frames already written and is checked before each append, so at
            // most 51 frames are written; the truncation note appears only when a 52nd frame
            // exists.
            int maxLines = 0;
            for (StackTraceElement stackElement : stack) {
                // limit the number of logged stack lines
                if (maxLines > 50) {
                    err.append(".. truncated, see ConstantsLogging.MAX_STACK_LOGGING_LINES");
                    break;
                }

                err.append(" at ");
                String stackEntry = stackElement.toString();

                if (stackEntry.startsWith("co.syvizo.")) {
                    stackEntry = stackEntry.substring("co.syvizo.".length());
                    err.append(stackEntry);

                } else {
                    err.append(stackEntry);
                }

                // When this is off, frames run together on one line, separated only by the leading
                // " at ".
                if (ConstantsNewlines.NEWLINES_IN_STACKTRACE)
                    err.append("\n");

                maxLines ++;
            }
        }
        return err.toString();
    }

    /**
     * The typed overloads here and below do the same as the Throwable version: log at error level,
     * then send.
     */
    public static void logAndSendException(SQLException e) {
        ExceptionHandler.logException(e, LogLevelType.E);
        ExceptionHandler.sendException(e);
    }

    public static void logAndSendException(NullIntentException e) {
        ExceptionHandler.logException(e, LogLevelType.E);
        ExceptionHandler.sendException(e);
    }
}
