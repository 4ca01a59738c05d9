/*
 * Keeps a background service that owns one detection thread watching for selected apps in the
 * foreground. Callers start it with a list of monitored process names in an intent. onStartCommand
 * compares that list, and an optional interval extra, against the current state. It then keeps the
 * running thread, restarts it, or stops the service when the list is empty. The same synchronized
 * name list is handed to each thread. A screen receiver pauses the thread while the screen is off
 * and resumes it when the screen comes on, and a crashed thread calls back here to be replaced.
 */
package co.syvizo.m.addons.impl.loading_screen.app_detection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppDetectionService extends Service implements OnThreadCrashedListener {
    private static final LLog LOG = LLogImpl.getLogger(AppDetectionService.class, true);

    /**
     * Action of the broadcast sent by start(Context), the variant that has no process list at
     * hand.
     */
    public static final String ACTION_START_SERVICE = "co.syvizo.receiver.action.start_app_detection";
    /**
     * Key of the ArrayList of process names put by start(Context, List); both extra keys are
     * prefixed with the simple class name.
     */
    private static final String INTENT_EXTRA_APP_ITEMS = AppDetectionService.class.getSimpleName() + "_INTENT_EXTRA_PRE_APP_ITEMS";
    /**
     * Optional extra; detectionInterval is replaced only when the intent carries it.
     */
    private static final String INTENT_EXTRA_INTERVAL  = AppDetectionService.class.getSimpleName() + "_INTENT_EXTRA_INTERVAL";

    // Package name list and its access should be synchronized
    private final List<String> monitoredProcesses  = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Created and registered at most once by registerReceivers; it stays null until the first
     * thread update, and onDestroy unregisters it only when set.
     */
    private ScreenReceiver screenReceiver;
    /**
     * Holds the thread returned by DetectionThreadFactory; stopThread sets it to null, and it is
     * null when the factory returns no thread.
     */
    private Thread detectionThread;
    /**
     * Passed unchanged to the factory. DetectionThread hands it to Thread.sleep, which reads it as
     * milliseconds, so the default 5 * 60 means 300 ms between checks.
     */
    private long detectionInterval = 5 * 60;

    /**
     * Sends a broadcast with ACTION_START_SERVICE instead of starting the service directly;
     * onStartCommand uses it when it receives no intent.
     */
    public static void start(Context context) {
        LOG.v("Start service called without arguments.");

        Intent getDataIntent = new Intent(ACTION_START_SERVICE);
        context.sendBroadcast(getDataIntent);

    }

    /**
     * Stops the service.
     */
    public static void stop(Context context) {
        LOG.i("Stop service called.");
        Intent stopServiceIntent = new Intent(context, AppDetectionService.class);
        // stopService leads to onDestroy, which unregisters the screen receiver and interrupts the
        // thread.
        context.stopService(stopServiceIntent);
    }

    /**
     * Starts the service with the monitoring names of the given processes, but only while the
     * add-on's activation property is set; otherwise it only logs and records an analytics event.
     * An empty list still starts the service, and startOrContinueService then stops it again.
     */
    public static void start(Context context, List<Process> selectedProcessesForMonitoring) {
        LOG.v("Start service called with arguments!");

        if(false == isAddOnInstalled()) {
            LOG.w("AddOn not installed, Service called nevertheless. Abort!");
            LoadingScreenEvent.get().logServiceStartedWhileNotInstalled();
        } else {
            // Built as an ArrayList because putStringArrayListExtra accepts only that type; the
            // order follows the given list.
            ArrayList<String> processes = new ArrayList<String>();
            for (Process activeItem : selectedProcessesForMonitoring) {
                processes.add(activeItem.getProcessNameForMonitoring());
            }

            Intent intent = new Intent(context, AppDetectionService.class);
            intent.putStringArrayListExtra(INTENT_EXTRA_APP_ITEMS, processes);
            context.startService(intent);
        }
    }

    private static boolean isAddOnInstalled() {
        return AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.LOAD);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means no client can bind.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without an intent there is no process list to monitor. The service therefore broadcasts
        // ACTION_START_SERVICE through start(Context) and stops itself, and START_NOT_STICKY keeps
        // the system from restarting it for this call.
        if (intent == null) {
            LOG.e("Service may crashed before, no intent! Can't start service, broadcasting to restart service!");
            AppDetectionService.start(getApplicationContext());
            stopSelf();
            return START_NOT_STICKY;
        } else {
            return startOrContinueService(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because registerReceivers may never have run, and unregisterReceiver throws for
        // a receiver that was never registered.
        if(null != screenReceiver) {
            unregisterReceiver(screenReceiver);
        }

        if (isThreadRunning()) {
            stopThread();
        }
    }

    /**
     * Decides the service state from the intent. The same names as before with no interval extra
     * keep the current thread. An empty list stops the thread and the service. A changed list or
     * any interval extra restarts the thread and makes sure the screen receiver is registered.
     * START_REDELIVER_INTENT asks the system to deliver the last intent again if the service is
     * restarted, so the list comes back with it.
     */
    private int startOrContinueService(Intent intent) {
        int result;
        // Must run before the size check, since it may clear or replace monitoredProcesses.
        boolean hasChanges = applyChangesFromIntent(intent);
        boolean hasProcesses = monitoredProcesses.size() > 0;

        if (hasProcesses && !hasChanges) {
            LOG.i("Going to continue with service/detectionThread!");
            result = START_REDELIVER_INTENT;
        } else {
            if (!hasProcesses) {
                LOG.i("Presumably no LoadingScreenItems selected! Stop service.");
                stopThread();
                stopSelf();
                result = START_NOT_STICKY;
            } else {
                LOG.i("Going to update detectionThread!");
                // Interrupts the old thread before a replacement is created with the current list
                // and interval.
                stopThread();
                startThread();
                // Registration happens only after a list or interval update; repeated calls keep
                // the first receiver.
                registerReceivers();
                result = START_REDELIVER_INTENT;
            }
        }
        return result;
    }

    /**
     * Returns true when the monitored state changed. An empty list clears monitoredProcesses and
     * always counts as a change. Otherwise the list is replaced only when hasNewItem finds a
     * difference, and the interval is replaced whenever its extra is present, even with an equal
     * value.
     */
    private boolean applyChangesFromIntent(Intent intent) {
        boolean hasChanges = false;
        List<String> items = getProcessNamesFromIntent(intent);
        if (items.isEmpty()) {
            monitoredProcesses.clear();
            hasChanges = true;
        } else {
            if (hasNewItem(items)) {
                monitoredProcesses.clear();
                monitoredProcesses.addAll(items);
                hasChanges = true;
            }
            if (hasNewInterval(intent)) {
                setAppDetectionInterval(intent);
                hasChanges = true;
            }
        }
        return hasChanges;
    }

    private List<String> getProcessNamesFromIntent(Intent intent) {
        // Reads the ArrayList stored under INTENT_EXTRA_APP_ITEMS by start(Context, List).
        return intent.getStringArrayListExtra(INTENT_EXTRA_APP_ITEMS);
    }

    /**
     * Order-insensitive comparison: a different size means new items; otherwise every new name
     * must equal some current name. Example: current [a, b] with new [b, a] gives false, and new
     * [a, c] gives true. With duplicates, current [a, b] and new [a, a] gives false, because only
     * membership is checked.
     */
    private boolean hasNewItem(List<String> newItems) {
        if (newItems.isEmpty()) {
            return false;
        } else {
            // search first for the quick decisions
            if (newItems.size() != monitoredProcesses.size()) {
                return true;
            } else {
                // search if every item is the same
                for (String newItem : newItems) {
                    boolean isIncluded = false;
                    for (String oldItem : monitoredProcesses) {
                        if (oldItem.equals(newItem))
                            isIncluded = true;
                    }
                    if (! isIncluded)
                        return true;
                }
                return false;
            }
        }
    }

    /**
     * Registers for screen on and screen off at most once per service instance; only onDestroy
     * removes the receiver.
     */
    private void registerReceivers() {
        if(null == screenReceiver) {
            LOG.v("registerReceivers()");

            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, filter);
        } else {
            LOG.d("ScreenReceiver already registered!");
        }

    }

    private boolean hasNewInterval(Intent intent) {
        // Only the presence of the extra is checked, not whether its value differs from
        // detectionInterval.
        return intent.hasExtra(INTENT_EXTRA_INTERVAL);
    }

    private void setAppDetectionInterval(Intent intent) {
        if (intent.hasExtra(INTENT_EXTRA_INTERVAL)) {
            detectionInterval = intent.getLongExtra(INTENT_EXTRA_INTERVAL, 5 * 60);
        }
    }

    /**
     * A thread counts as running only when it exists, has no pending interrupt and has not
     * finished. After a crash the reference stays set but reports false, until the next
     * startThread replaces it.
     */
    private boolean isThreadRunning() {
        return detectionThread != null
                && !detectionThread.isInterrupted()
                && detectionThread.isAlive();
    }

    private void startThread() {
        stopThread(); // prevent two threads

        LOG.v("startThread()");
        // The factory picks a detection technique by Android version, or returns null when none
        // applies. The shared monitoredProcesses list and this service, as crash listener, go to
        // the new thread.
        detectionThread = DetectionThreadFactory.createThread(getApplicationContext(),
                                                              monitoredProcesses,
                                                              this,
                                                              detectionInterval);
        if (detectionThread != null) {
            detectionThread.start();
        } else {
            LOG.e("No Thread returned from factory! No technic supported! Stopping service.");
            // Without a thread nothing can be detected, so the service ends itself.
            stopSelf();
        }
    }

    /**
     * The interrupt ends the thread's loop at its next check or during its sleep. Dropping the
     * reference makes isThreadRunning report false right away.
     */
    private void stopThread() {
        if (isThreadRunning()) {
            LOG.i("Service tries to stop detectionThread.");
            detectionThread.interrupt();
            detectionThread = null;
        }
    }

    /**
     * Pauses detection while the screen is off and resumes it when the screen comes on.
     */
    private final class ScreenReceiver extends UybBroadcastReceiver {

        public ScreenReceiver() {
            super(InitCallOrigin.APP_DETECTION_SCREEN_RECEIVER);
        }

        @Override
        public void onReceiveUyb(Context context, Intent intent) {

            final String action = intent.getAction();
            if (action == null) {
                LOG.e("No action specified. Return!");
                return;
            }

            if(action.equals(Intent.ACTION_SCREEN_ON)) {
                LOG.i("Screen turned on!");
                // Guarded so a screen-on event does not replace a thread that is still running.
                if (! isThreadRunning()) {
                    startThread();
                }
            }

            if(action.equals(Intent.ACTION_SCREEN_OFF)) {
                LOG.i("Screen turned off!");
                stopThread();
            }
        }
    }

    @Override
    public void onThreadCrashed() {
        LOG.e("Thread crashed! Restart ...");
        LoadingScreenEvent.get().logMonitoringThreadCrashed();
        startThread();
    }
}
