/*
 * Polls the running processes on a background thread at a fixed interval and opens the loading
 * screen activity when a watched package comes to the foreground. Each round, run calls
 * handleForegroundApplications, which reads the process list from ActivityManager and reduces it
 * through detectForegroundApplications to one AppDetectionResult. It then updates
 * lastForegroundApplication, the only state kept between rounds. While that field is non-empty, no
 * new loading screen is started until the foreground changes to another package or to none.
 * Interrupting the thread ends the loop quietly, while any other exception is reported and the
 * crash listener is told.
 */
package co.syvizo.m.addons.impl.loading_screen.app_detection;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.alg.activities.A9020_LoadingScreenActivity;

import java.util.List;

public class AppDetectionThread extends Thread {

    private static final LLog LOG = LLogImpl.getLogger(AppDetectionThread.class);
    private static final boolean LOG_ENABLED = false;

    /**
     * Polling pause in milliseconds, since it ends up in Thread.sleep(long); the constructor
     * always overwrites the field default with its own argument.
     */
    public final static long STANDARD_INTERVAL = 400;

    private final Context context;
    private final List<String> itemsToWatch;

    private long interval = STANDARD_INTERVAL;
    private final String ownPackageName;

    /**
     * The empty string means "not waiting". Otherwise it holds the watched package that last
     * triggered a loading screen.
     */
    private String lastForegroundApplication = "";

    private final ActivityManager activityManager;

    private long lastTimeLogged = 0;

    private final OnThreadCrashedListener crashedListener;

    /**
     * Compared by exact equality against package names after any ":suffix" is stripped. A match is
     * skipped before its importance is even checked.
     */
    private String[] systemPackages = new String[] {
            "com.android.launcher",
            "com.android.phone",
            "com.android.server.telecom",
            "com.android.systemui",
            "com.android.vending",
            "system",
            "com.google.android.gms",
            "com.nuance.xt9.input",
            "com.android.nfc",
            "com.huawei.systemmanager",
            "com.android.keyguard"
    };

    /**
     * Called on the detection thread itself, after the exception has been reported, so
     * implementations must not assume the main thread.
     */
    interface OnThreadCrashedListener {
        void onThreadCrashed();
    }

    /**
     * itemsToWatch is read on every round from this thread. The context is kept for the whole
     * thread life because startLoadingScreen starts activities with it.
     */
    public AppDetectionThread(@NonNull Context context, @NonNull List<String> itemsToWatch, OnThreadCrashedListener listener, long interval) {
        this.context = context;
        this.itemsToWatch = itemsToWatch;
        this.crashedListener = listener;
        this.interval = interval;

        activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        ownPackageName = context.getPackageName();
    }

    @Override
    public synchronized void start() {
        log(Log.INFO, false, getClass().getSimpleName() + " is going to start with an interval of: " + interval);
        super.start();
    }

    @Override
    public void run() {
        try {
            // Thread.interrupted clears the interrupt flag, so the loop sees each interrupt that
            // arrives between rounds only once.
            while (!Thread.interrupted()) {
                handleForegroundApplications();
                sleep();
            }
            // Sends a loop exit caused by an interrupt down the same quiet path as an interrupt
            // caught during sleep.
            throw new ThreadShouldStopException();
        }
        catch (ThreadShouldStopException e){
            log(Log.INFO, false, getClass().getSimpleName() + " got interrupted successfully.");
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            if (crashedListener != null) {
                crashedListener.onThreadCrashed();
            }
        }
    }

    /**
     * Turns an InterruptedException raised while sleeping into ThreadShouldStopException, so
     * stopping mid-sleep ends run just like stopping between rounds.
     */
    private void sleep() throws ThreadShouldStopException {
        try {
            // Resolves to the static Thread.sleep(long), not to this no-argument method.
            sleep(interval);
        } catch (InterruptedException e) {
            throw new ThreadShouldStopException();
        }
    }

    private class ThreadShouldStopException extends Exception {
    }

    private void handleForegroundApplications() {
        // getRunningAppProcesses may return null. In that case the round is skipped and
        // lastForegroundApplication keeps its value.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            log(Log.WARN, true, "No running processes.");
        } else {

            AppDetectionResult appDetectionResult = detectForegroundApplications(appProcesses);

            // While this app, for example the loading screen itself, is in front, the state is
            // neither set nor cleared.
            if (appDetectionResult.isSemperInForeground) {
                log(Log.DEBUG, true, "We are in foreground. Ignore everything!");
            } else {
                if (isWaitingForLastSelectedAppToClose()) {
                    if (isLastApplicationClosed(appDetectionResult.currentForegroundApplication)) {
                        log(Log.DEBUG, false, "Process got into background again and can be used for LoadingScreen again. Process: " + lastForegroundApplication);
                        lastForegroundApplication = "";
                    }
                }
                else {
                    if (appDetectionResult.hasForegroundApplication()) {
                        // Storing the package before starting the screen keeps later rounds from
                        // launching it again while the same app stays in front. For example, with
                        // "com.example.a" watched, round 1 starts the screen and round 2 sees it
                        // unchanged and does nothing. Round 3 sees no watched app in front and
                        // clears the field. If "com.example.a" is back in round 4, the screen
                        // starts again.
                        lastForegroundApplication = appDetectionResult.currentForegroundApplication;
                        log(Log.DEBUG, false, "Detected selected application in foreground, soon starting loading screen! Process: " + lastForegroundApplication);
                        startLoadingScreen();
                    }
                }
            }
        }
    }

    private boolean isLastApplicationClosed(String currentForegroundApp) {
        return !lastForegroundApplication.equals(currentForegroundApp);
    }

    private boolean isWaitingForLastSelectedAppToClose() {
        return !lastForegroundApplication.isEmpty();
    }

    /**
     * Only processes with IMPORTANCE_FOREGROUND that are not system packages count. Finding this
     * app stops the scan at once. Otherwise the first watched package found wins, and later ones
     * are ignored.
     */
    private AppDetectionResult detectForegroundApplications(List<ActivityManager.RunningAppProcessInfo> appProcesses) {
        AppDetectionResult result = new AppDetectionResult();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            final String processName = appProcess.processName;
            String packageName = removeProcessSuffix(processName);

            if (isSystemProcess(packageName)) {
                continue;
            }

            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // This is a substring test, so any package name that contains ownPackageName is
                // treated as this app.
                if (packageName.contains(ownPackageName)) {
                    result.setSemperIsInForeground();
                    break;
                } else {
                    if(!result.hasForegroundApplication()) {
                        if (isPackageSelectedForLoadingScreen(packageName)) {
                            result.setCurrentForegroundApplication(packageName);
                        }
                    }
                }
            }
        }

        return result;
    }

    private boolean isSystemProcess(String processName) {
        boolean isSystemProcess = false;

        for (String systemProcessName : systemPackages) {
            if (systemProcessName.equals(processName)) {
                isSystemProcess = true;
                break;
            }
        }

        return isSystemProcess;
    }

    /**
     * For example, "com.example.a:remote" becomes "com.example.a". A name without a colon is
     * returned whole.
     */
    private String removeProcessSuffix(String processName) {
        int delimeterPos = processName.indexOf(':');
        if (delimeterPos == -1) {
            delimeterPos = processName.length();
        }
        return processName.substring(0, delimeterPos);
    }

    /**
     * Uses an exact, case-sensitive match with a linear scan of itemsToWatch.
     */
    private boolean isPackageSelectedForLoadingScreen(String processName) {
        for (String dbItem : itemsToWatch) {
            if (dbItem.equals(processName)) {
                log(Log.DEBUG, true, "Detected selected foreground application: " + processName);
                return true;
            }
        }

        return false;
    }

    private void startLoadingScreen() {
        log(Log.INFO, false, "startLoadingScreen()");
        final Intent preAppIntent = new Intent(context, A9020_LoadingScreenActivity.class);
        // NEW_TASK is needed because the context is not necessarily an Activity, and Android
        // requires this flag when starting an activity from outside one.
        preAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(preAppIntent);
    }

    /**
     * Starts out as "own app not in front, no watched app". The empty string stands for "none".
     */
    private static class AppDetectionResult {

        private String currentForegroundApplication = "";
        private boolean isSemperInForeground = false;

        public void setSemperIsInForeground() {
            isSemperInForeground = true;
        }

        public boolean hasForegroundApplication() {
            return !currentForegroundApplication.isEmpty();
        }

        public void setCurrentForegroundApplication(String currentForegroundApplication) {
            this.currentForegroundApplication = currentForegroundApplication;
        }
    }

    // Logging is disabled for this thread
    private void log(@IntRange(from = 2, to = 6) int level, boolean restrictive, String msg) {
    }
}
