/*
 * Detects a watched app in the foreground from the package of the most recent task, for the path
 * below API level 21. When no package is recorded, a watched package on top is recorded and the
 * loading screen is started. While one is recorded, the first check that finds any other package
 * on top, other than the app's own, clears the record. The next visit to that app then starts the
 * loading screen again. Any check with the app's own package on top leaves the state unchanged.
 */
package co.syvizo.m.addons.impl.loading_screen.app_detection;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

public class RecentTasksDetectionThread extends DetectionThread {

    /**
     * Empty while idle; otherwise the package the loading screen was last started for.
     */
    private String lastForegroundApplication = "";

    public RecentTasksDetectionThread(Context context, List<String> itemsToWatch, OnThreadCrashedListener crashedListener, long interval) {
        super(context, itemsToWatch, crashedListener, interval);
    }

    @Override
    protected String getThreadName() {
        return "RecentTasksDetectionThread";
    }

    @Override
    protected void checkForegroundApplication() {
        // Asks for at most one task; the flags include tasks excluded from recents and leave out
        // those no longer available.
        List<ActivityManager.RecentTaskInfo> appProcesses = activityManager.getRecentTasks(1,
                ActivityManager.RECENT_WITH_EXCLUDED | ActivityManager.RECENT_IGNORE_UNAVAILABLE);
        if (appProcesses.isEmpty()) {
            this.log(Log.WARN, true, "No recent tasks.");
            return;
        }

        ActivityManager.RecentTaskInfo firstTask = appProcesses.get(0);
        if (firstTask == null) {
            this.log(Log.WARN, true, "No recent tasks. first task == null");
            return;
        }

        // The package of the component that started the task is taken as the app in front.
        String packageName = firstTask.baseIntent.getComponent().getPackageName();

        if(isSemperInForeground(packageName)) {
            this.log(Log.DEBUG, true, "We are in foreground. Continue.");
        } else {
            if (isWaitingForLastSelectedAppToClose()) {

                if(isLastApplicationClosed(packageName)) {
                    this.log(Log.DEBUG, false, "Process got into background again and can be used for LoadingScreen again. Process: " + lastForegroundApplication);
                    lastForegroundApplication = "";
                }

            } else {
                if (isPackageSelectedForLoadingScreen(packageName)) {
                    lastForegroundApplication = packageName;
                    this.log(Log.DEBUG, false, "Detected selected application in foreground, soon starting loading screen! Process: " + lastForegroundApplication);
                    startLoadingScreen();
                }
            }
        }
    }

    /**
     * Returns true on the first check that sees a different package; there is no retry count.
     */
    private boolean isLastApplicationClosed(String packageName) {
        return false == lastForegroundApplication.equals(packageName);
    }

    private boolean isPackageSelectedForLoadingScreen(String processName) {
        for (String dbItem : packagesToWatch) {
            // Exact match against the names handed over by the service.
            if (dbItem.equals(processName)) {
                this.log(Log.DEBUG, true, "Detected selected foreground application: " + processName);
                return true;
            }
        }
        return false;
    }

    private boolean isSemperInForeground(String packageName) {
        return ownPackageName.equals(packageName);
    }

    private boolean isWaitingForLastSelectedAppToClose() {
        return false == lastForegroundApplication.isEmpty();
    }

}
