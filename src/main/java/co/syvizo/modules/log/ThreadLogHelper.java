/*
 * Dumps diagnostics about the current thread, the device's running app processes and, on API 21
 * and later, this app's tasks. doThreadLogging does all the work inside one try block, so any
 * exception ends the dump early and is passed to ExceptionHandler instead of reaching the caller.
 * The two processInfoToShortLogString overloads turn a process entry or a task into one line each.
 */
package co.syvizo.modules.log;

import android.app.ActivityManager;
import android.app.ActivityManager.AppTask;
import android.content.Context;
import android.os.Build;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.Arrays;
import java.util.List;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Helper for logging thread information.
 */
public class ThreadLogHelper {

    private static final LLog LOG = LLogImpl.getLogger(ThreadLogHelper.class);

    public static void doThreadLogging(Context context) {
        try {
            LOG.i(Thread.currentThread().getThreadGroup().getName());
            LOG.i(Thread.currentThread().getName());
            LOG.i(Thread.currentThread().getState().name());
            LOG.i("getThreadGroup().isDaemon()" + Thread.currentThread().getThreadGroup().isDaemon());
            LOG.i(".isDaemon()" + Thread.currentThread().isDaemon());
            LOG.i(".isDaemon()" + Thread.currentThread().getId());

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Processes whose name starts with this prefix log at info level and all others at
                // verbose, so the prefixed ones remain visible at a lower configured level.
                if ( appProcess.processName.startsWith("co.unlock")) {
                    LOG.i(processInfoToShortLogString(appProcess));
                }
                else {
                    LOG.v(processInfoToShortLogString(appProcess));
                }
            }

            // getAppTasks exists only from API 21 on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<AppTask> appTasks = activityManager.getAppTasks();
                for (AppTask appTask : appTasks) {
                    LOG.i(processInfoToShortLogString(appTask));
                }
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private static String processInfoToShortLogString(AppTask appTask) {
        String taskDescription = "";

        // Reading the label can throw; the error is logged and the empty string is returned, so
        // the task loop carries on.
        try {
            taskDescription = appTask.getTaskInfo().taskDescription.getLabel();
        } catch (Exception e) {
            LOG.e(e.toString());
        }

        return taskDescription;
    }


    private static String processInfoToShortLogString(ActivityManager.RunningAppProcessInfo appProcess) {
        StringBuilder builder = new StringBuilder();
        builder.append("| processName ").append(appProcess.processName);
        builder.append("| pid ").append(appProcess.pid);
        builder.append("| uid ").append(appProcess.uid);
        // pkgList is printed through Arrays.toString, e.g. "[a, b]".
        builder.append("| pkgList ").append(Arrays.toString(appProcess.pkgList));

        return builder.toString();
    }
}
