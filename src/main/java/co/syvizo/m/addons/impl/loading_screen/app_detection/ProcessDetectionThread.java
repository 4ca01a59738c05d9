/*
 * Detects a watched app in the foreground from the first entry of the running app processes list,
 * for the API level 21 path. Each check builds an AppDetectionResult. With no app recorded, a
 * watched package at foreground importance is recorded and the loading screen is started. While
 * one is recorded, the record is cleared only after MAX_APP_LIVES consecutive checks in which that
 * package is not first or is no longer foreground or visible. Any check that finds the app's own
 * package in front is skipped entirely.
 */
package co.syvizo.m.addons.impl.loading_screen.app_detection;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * A Thread that will be executed in the Background.
 *
 * Detects the foreground application through the running app processes.
 * Used by DetectionThreadFactory on API level 21.
 */
public class ProcessDetectionThread extends DetectionThread {

    private static final int FOREGROUND = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    private static final int VISIBLE    = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    /**
     * lives left before we cancel the state - Number of tries to get lower level importance
     */
    private static final short MAX_APP_LIVES = 2;
    /**
     * Empty while idle; otherwise holds the package the loading screen was started for, until that
     * package is seen closed.
     */
    private String lastForegroundApplication = "";
    /**
     * Counts down on each check that suggests the recorded app has left, and is reset to
     * MAX_APP_LIVES whenever the app is seen again.
     */
    private short applicationLives = MAX_APP_LIVES;

    public ProcessDetectionThread(Context context, List<String> itemsToWatch, OnThreadCrashedListener crashedListener, long interval) {
        super(context, itemsToWatch, crashedListener, interval);
    }

    @Override
    protected String getThreadName() {
        return "ProcessDetectionThread";
    }

    @Override
    protected void checkForegroundApplication() {
        // Can be null, which skips this pass without changing any state.
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        if (null == appProcesses) {
            this.log(Log.WARN, true, "No running processes.");
        } else {
            AppDetectionResult detectionResult = detectForegroundApplications(appProcesses);

            // With the own package in front the pass is skipped, so it neither counts down lives
            // nor starts the loading screen.
            if(detectionResult.isSemperInForeground) {
                this.log(Log.DEBUG, true, "We are in foreground. Ignore everything!");
            } else {
                if (isWaitingForLastSelectedAppToClose()) {

                    if(isLastApplicationClosed(detectionResult)) {
                        this.log(Log.DEBUG, false, "Process got into background again and can be used for LoadingScreen again. Process: " + lastForegroundApplication);
                        resetStateVariables();
                    }

                } else {
                    // Only IMPORTANCE_FOREGROUND starts the loading screen; a watched app that is
                    // merely visible does not.
                    if (detectionResult.hasForegroundApplication()) {
                        lastForegroundApplication = detectionResult.currentForegroundApplication;
                        this.log(Log.DEBUG, false, "Detected selected application in foreground, soon starting loading screen! Process: " + lastForegroundApplication);
                        startLoadingScreen();
                    }
                }
            }
        }
    }

    /**
     * Example: with lives at 2, two checks in a row that see another package first, or the
     * recorded one below visible, bring lives to 0 and return true. A check in between that sees
     * the recorded app foreground or visible resets lives to 2.
     */
    private boolean isLastApplicationClosed(AppDetectionResult detectionResult) {
        boolean mightBeClosed = lastForegroundApplication.equals(detectionResult.currentForegroundApplication) == false
                || stillVisible(detectionResult) == false;

        if(mightBeClosed) {
            applicationLives--;
        } else {
            applicationLives = MAX_APP_LIVES;
        }

        return applicationLives == 0;
    }

    /**
     * importance stays 0 when no watched app was found, so this is then false.
     */
    private boolean stillVisible(AppDetectionResult detectionResult) {
        return detectionResult.importance == FOREGROUND || detectionResult.importance == VISIBLE;
    }

    private boolean isWaitingForLastSelectedAppToClose() {
        return false == lastForegroundApplication.isEmpty();
    }

    /**
     * All result fields keep their defaults (empty name, importance 0, not own) unless the first
     * process is foreground or visible. A process that is both the own package and watched sets
     * both.
     */
    private AppDetectionResult detectForegroundApplications(List<ActivityManager.RunningAppProcessInfo> appProcesses) {
        AppDetectionResult result = new AppDetectionResult();

        if (false == appProcesses.isEmpty()) {
            // only the first element is checked
            ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(0);
            String processName = appProcess.processName;
            String packageName = removeProcessSuffix(processName);

            if(appProcess.importance == FOREGROUND || appProcess.importance == VISIBLE) {
                // Uses contains, not equals, so any package name that includes the own package
                // name as a substring also counts as own.
                if (packageName.contains(ownPackageName)) {
                    result.setSemperIsInForeground();
                }

                if (isPackageSelectedForLoadingScreen(packageName)) {
                    result.currentForegroundApplication = packageName;
                    result.importance = appProcess.importance;
                }
            }
        }

        return result;
    }

    private String removeProcessSuffix(String processName) {
        // Process names may carry a ":suffix" after the package name,
        // for this reason we have to remove the suffix
        int delimeterPos = processName.indexOf(':');
        // Example: x.y:svc gives x.y, and a name without a colon is returned whole.
        if (delimeterPos == -1) {
            delimeterPos = processName.length();
        }
        return processName.substring(0, delimeterPos);
    }

    private void resetStateVariables() {
        this.lastForegroundApplication = "";
        this.applicationLives = MAX_APP_LIVES;
    }

    /**
     * Exact match against the names handed over by the service.
     */
    private boolean isPackageSelectedForLoadingScreen(String processName) {
        for (String dbItem : packagesToWatch) {
            if (dbItem.equals(processName)) {
                this.log(Log.DEBUG, true, "Detected selected foreground application: " + processName);
                return true;
            }
        }
        return false;
    }

    /**
     * Per-check summary; importance is meaningful only when currentForegroundApplication is set.
     */
    private static class AppDetectionResult {
        private String currentForegroundApplication = "";
        private int importance;
        private boolean isSemperInForeground = false;

        public void setSemperIsInForeground() {
            isSemperInForeground = true;
        }

        public boolean hasForegroundApplication() {
            return false == currentForegroundApplication.isEmpty()  && importance == FOREGROUND;
        }
    }

}
