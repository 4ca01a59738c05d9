/*
 * Watches screen on and off broadcasts and launches LockScreenActivity, right away for the first
 * lock screen, or on screen off after a delay that runs on a separate thread and is cancelled by
 * the next screen event. Launches are held back while the ringing or calling flags are set, for
 * two minutes after a boot start, and while the static device checks fail. Settings arrive as
 * extras through onStartCommand and through the co.syvizo.service.messages broadcast, and land in
 * fields shared with the receivers. Listeners added through the add methods are told when ringing
 * or calling turns on.
 */
package co.syvizo.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.activity.EntryActivity;
import co.syvizo.activity.LockScreenActivity;
import co.syvizo.activity.LockScreenActivityWithLauncher;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.database.model.User;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.preferences.APP_PREFERENCE;
import co.syvizo.util.LLog;
import co.syvizo.util.LauncherStateUtility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Responsible for starting the lock screen activity when the screen turns off or on.
 */
public class LockScreenService extends Service {

    private static final LLog LOG = LLog.getLogger(LockScreenService.class);

    /**
     * Compared by isSimpleAlertAction; ALARM_DONE_ACTION is the only action that sets ringing back
     * to false in AlarmBroadcastReceiver.
     */
    private static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
    /**
     * Static and shared between the receivers and the delayed-launch thread; it stays 0 until an
     * "extraLockscreenDelay" extra arrives, and in that case the delayed launch sleeps 0 ms.
     */
    private static long lockscreenDelayTime;
    private static final String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
    /**
     * Every entry is added to the alarm receiver's filter in onCreate, and any of them other than
     * ALARM_DONE_ACTION sets ringing to true.
     */
    private static final String[] ALARM_ALERT_ACTIONS =
            {
                    ALARM_ALERT_ACTION,
                    "com.android.deskclock.ALARM_DISMISS",
                    ALARM_DONE_ACTION,
                    "com.android.deskclock.ALARM_SNOOZE",
                    "com.android.alarmclock.ALARM_ALERT",
                    "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT",
                    "com.htc.android.worldclock.ALARM_ALERT",
                    "com.sonyericsson.alarm.ALARM_ALERT",
                    "zte.com.cn.alarmclock.ALARM_ALERT",
                    "com.motorola.blur.alarmclock.ALARM_ALERT",
                    "com.lge.alarm.alarmclocknew",
                    "com.mobitobi.android.gentlealarm.ALARM_INFO",
                    "com.urbandroid.sleep.alarmclock.ALARM_ALERT",
                    "com.splunchy.android.alarmclock.ALARM_ALERT",
            };
    /**
     * Every startForeground call uses this id, so a new notification replaces the one already
     * shown instead of adding a second.
     */
    private static final int FOREGROUND_ID = 1337;
    /**
     * Read by enableLockscreen to decide whether to turn on the launcher activity; changed only
     * through setLauncherState.
     */
    private static int launcherState = LauncherStateUtility.getDefaultLauncherState();

    /**
     * Written on the receiver thread at each screen off and read by isDelayLockscreen to measure
     * how long the screen has been off.
     */
    private static volatile long screenOffTime;

    /**
     * The last action seen by AlarmBroadcastReceiver, kept so that the screen receiver can decide
     * whether a stuck ringing flag may be cleared.
     */
    private static String alarmAlertLastAction = "";

    /**
     * Set by setCalling from both the TelephonyListener and the phone state broadcast; while it is
     * true, no lock screen is shown.
     */
    private boolean calling;
    private AlarmBroadcastReceiver alarmReceiver;
    private ActionScreenBroadcastReceiver actionScreenReceiver;
    private boolean ringing;
    private TelephonyListener phoneStateListener;
    /**
     * Created in onCreate, so add and remove calls only work after it; HashSet keeps a listener
     * that is added twice only once.
     */
    private Set<AlarmListener> alarmListeners;
    private Set<PhoneCallListener> phoneCallListeners;
    private PhoneStateBroadcastReceiver phoneStateReceiver;
    private long startTime;
    /**
     * Together with startTime, this makes mayShowLockScreen hold off for 120 s after a start from
     * boot.
     */
    private boolean startedOnBootComplete;
    /**
     * The unlock count from "extraCountUnlocks", shown in the text of the foreground notification.
     */
    private long unlocks;
    /**
     * While this is true, the next screen event launches the lock screen at once, whatever the
     * delay; it is cleared after that launch.
     */
    private boolean firstLockScreen;

    /**
     * Probably concret actions are better than just filter normal alarms
     * @param action the last received alarm action
     * @return Is this broadcast from a simple alert action?
     */
    private boolean isSimpleAlertAction(String action) {
        // Returns false only for ALARM_ALERT_ACTION; every other action, and also null, counts as
        // simple.
        if (ALARM_ALERT_ACTION.equals(action)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Null until onStartCommand first runs, and then isForegroundEnabled reads it as false; the
     * screen receiver reads the foreground flag from it.
     */
    private Intent startCommandIntent;

    public LockScreenService() {
    }

    public static void disableLockscreen(Context ctx) {
        // Turns off the launcher activity component but keeps the process running; the uncaught
        // exception handler calls this so that a crash leaves it disabled.
        ctx.getPackageManager().setComponentEnabledSetting(
                new ComponentName(ctx, LockScreenActivityWithLauncher.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void enableLockscreen(Context ctx) {
        // Only turns the component on when the launcher state asks for it; otherwise the component
        // keeps whatever state it already has.
        if (LauncherStateUtility.uybShouldBeLauncher(launcherState)) {
            ctx.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(ctx, LockScreenActivityWithLauncher.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }

    }

    public static boolean isLockscreenEnabled(Context context) {
        User user = UserDao.findUser();
        boolean registered = user != null && user.isRegistered();

        // The stored mode defaults to ENABLED when it has never been set.
        int modeId = UYBPreference.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_DISABLED_STATE,
                Integer.valueOf(LOCKSCREEN_DISABLE_MODE.ENABLED.getMode()));
        LOCKSCREEN_DISABLE_MODE mode = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByID(modeId);
        LOG.i("CHECK FOR LOCKSCREEN IS DISABLED.");
        LOG.i("DIESABLED MODE = " + mode);

        // DISABLED stays off and ENABLED stays on; any other mode is a timed pause, which is
        // handled below.
        if (mode == LOCKSCREEN_DISABLE_MODE.DISABLED) {
            LOG.e("LOCKSCREEN IS DISABLED!");
            return false;
        }
        if (mode == LOCKSCREEN_DISABLE_MODE.ENABLED) {
            return true;
        }

        // Paused for a while: remember when the pause started
        Long disabledTime = UYBPreference.getPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME, null);
        // If no pause start was stored, the current time is stored, so the pause is measured from
        // the first check rather than from when the mode was set.
        if (disabledTime == null) {
            UYBPreference.setPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME, System.currentTimeMillis());
            disabledTime = System.currentTimeMillis();
        }

        // Once the pause has run out, the mode is written back as ENABLED, so later calls return
        // true at the ENABLED check without reading the time.
        if (mode.isStillDisabled(disabledTime)) {
            LOG.e("LOCKSCREEN IS PAUSE FOR " + (disabledTime.longValue() - System.currentTimeMillis()) + "ms");
            return false;
        }

        UYBPreference.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_DISABLED_STATE,
                LOCKSCREEN_DISABLE_MODE.ENABLED.getMode());
        return true;
    }

    /**
     * Runs a chain of checks and returns false at the first one that matches; it returns true only
     * when none of the audio, UI mode, navigation or SIM checks block.
     */
    public static boolean mayShowLockscreen(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Ringtone, in-call and in-communication modes block; MODE_NORMAL falls through.
        switch (audioManager.getMode()) {
            case AudioManager.MODE_RINGTONE:
                LOG.e("DO NOT SHOW LS... RINGING, RINGTONE");
                return false;
            // If voice call mode ( incoming or in communication )
            case AudioManager.MODE_IN_CALL:
                LOG.e("DO NOT SHOW LS... IN_CALL");
                return false;
            // If it is in InCommunication With mode.
            case AudioManager.MODE_IN_COMMUNICATION:
                LOG.e("DO NOT SHOW LS... COMMUNICATION");
                return false;
        }

        UiModeManager um = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        int uiMode = um.getCurrentModeType();
        switch (uiMode) {
            case Configuration.UI_MODE_TYPE_CAR:
                LOG.d("CAR OR DESK MODE");
                return false;
            case Configuration.UI_MODE_TYPE_DESK:
                LOG.d("CAR OR DESK MODE");
                return false;
            case Configuration.UI_MODE_TYPE_TELEVISION:
                LOG.d("TVMODE");
                return false;
        }

        // The appliance mode type is only compared on API 16 and higher.
        if (Build.VERSION.SDK_INT >= 16) {
            if (uiMode == Configuration.UI_MODE_TYPE_APPLIANCE) {
                LOG.d("APPLIANCE MODE");
                return false;
            }
        }

        // Check if navigation runs...
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Lists all visible running services; any service whose flattened component name contains
        // "NavigationService" blocks, e.g. "pkg/.map.NavigationService".
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {

            final String serviceName = serviceInfo.service.flattenToString();
            if (serviceName != null) {
                if (serviceName.contains("NavigationService")) {
                    LOG.d("NAVIGATION RUNNING");
                    return false;
                }
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // PIN, PUK or network lock blocks; any other state, such as SIM_STATE_READY or
        // SIM_STATE_ABSENT, lets the lock screen through.
        int SIM_STATE = telephonyManager.getSimState();
        switch (SIM_STATE) {
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                LOG.d("SIM CARD LOCKED");
                return false;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                LOG.d("SIM CARD LOCKED");
                return false;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                LOG.d("SIM CARD LOCKED");
                return false;
        }

        return true;
    }

    public void addAlarmNotificationReceiver(AlarmListener listener) {
        this.alarmListeners.add(listener);
    }

    public void addPhoneCallListener(PhoneCallListener listener) {
        this.phoneCallListeners.add(listener);
    }

    private boolean isForegroundEnabled(Intent intent) {
        // True only when the intent is not null, holds the extra keyed by the enum's name, and
        // that extra is true; a missing key or a null intent gives false.
        return (intent != null && intent.hasExtra(APP_PREFERENCE.PREF_LOCKSCREEN_FOREGROUND.name()))
                && (intent.getExtras().getBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_FOREGROUND.name()));
    }

    /**
     * @return true if the screen was turned off less than the lockscreen delay ago
     */
    private static boolean isDelayLockscreen() {
        // Example: with a delay of 1000 ms, screen off at t and screen on at t+400 gives 400 <
        // 1000, which is true, so a screen on inside that window does not bring up the lock
        // screen.
        return System.currentTimeMillis() - screenOffTime < lockscreenDelayTime;
    }

    private boolean mayShowLockScreen() {
        // After a start from boot, launches are blocked for 120000 ms (2 minutes) counted from
        // onCreate, unless a first lock screen is pending; e.g. a screen off 60 s after start is
        // ignored.
        if (this.startedOnBootComplete && !this.firstLockScreen && (System.currentTimeMillis() - startTime < 120000)) {
            LOG.d("DELAY AFTER BOOT TIME: " + (System.currentTimeMillis() - this.startTime));
            return false;
        }
        if (this.ringing) {
            LOG.d("RINGING");
            return false;
        }

        if (this.calling) {
            LOG.d("CALLING");
            return false;
        }

        // The instance flags are checked first and cost nothing; only then are the system services
        // queried.
        return mayShowLockscreen(this.getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it runs only as a started
        // service.
        return null;
    }

    @Override
    public void onCreate() {
        this.startTime = System.currentTimeMillis();
        // The listener sets are created before the receivers are registered, so callbacks that
        // arrive early find them ready.
        this.alarmListeners = new HashSet<AlarmListener>();
        this.phoneCallListeners = new HashSet<PhoneCallListener>();

        // The screen on and off broadcasts are only delivered to receivers registered in code, so
        // this registration is the only way the service hears them.
        actionScreenReceiver = new ActionScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(actionScreenReceiver, filter);

        IntentFilter filtera = new IntentFilter();
        filtera.addAction("co.syvizo.service.messages");
        // Registered on the application context rather than on the service, unlike the other
        // receivers.
        getApplicationContext().registerReceiver(messageReceiver, filtera);

        this.alarmReceiver = new AlarmBroadcastReceiver();
        final IntentFilter filterAlarm = new IntentFilter();
        for (String alarmAction : ALARM_ALERT_ACTIONS) {
            filterAlarm.addAction(alarmAction);
        }
        registerReceiver(this.alarmReceiver, filterAlarm);

        // Call state is followed through both this broadcast and the TelephonyListener below; both
        // feed setCalling.
        phoneStateReceiver = new PhoneStateBroadcastReceiver();
        IntentFilter phoneStatefilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneStatefilter);

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Without a telephony service, only the phone state broadcast updates calling.
        if (telephonyManager != null) {
            this.phoneStateListener = new TelephonyListener();
            telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        // Each receiver is only unregistered if onCreate got as far as creating it.
        if (this.actionScreenReceiver != null) {
            unregisterReceiver(this.actionScreenReceiver);
        }

        if (this.alarmReceiver != null) {
            unregisterReceiver(this.alarmReceiver);
        }

        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, skips every extra; a key that is missing leaves
        // the earlier value in place.
        if (intent != null) {
            if (intent.hasExtra("extraFirstLockScreen")) {
                firstLockScreen = intent.getBooleanExtra("extraFirstLockScreen", false);
            }

            if (intent.hasExtra("onBoot")) {
                // Becomes true whenever the "onBoot" key is present, whatever its value is.
                this.startedOnBootComplete = intent.hasExtra("onBoot");
            }
            if (intent.hasExtra("extraLauncherState")) {
                setLauncherState(intent.getIntExtra("extraLauncherState", LauncherStateUtility.getDefaultLauncherState()));
            }
            if (intent.hasExtra("extraLockscreenDelay")) {
                lockscreenDelayTime = intent.getLongExtra("extraLockscreenDelay", 1000);
            }
        }


        boolean enableForeground = isForegroundEnabled(intent);

        // If the screen is on, we can just start/stop foreground based on the value.

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Foreground is only changed here while the screen is on; while it is off, the screen
        // receiver decides.
        boolean screenIsOn = powerManager.isScreenOn();
        if (screenIsOn) {
            if (enableForeground) startForeground();
            else stopForeground();
        }

        // Kept so the screen broadcast receiver can read the foreground flag.
        this.startCommandIntent = intent;

        // The default return value makes the service sticky, so the system can restart it with the
        // null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    public void removeAlarmListener(AlarmListener listener) {
        this.alarmListeners.remove(listener);
    }

    public void removePhoneCallListener(PhoneCallListener listener) {
        this.phoneCallListeners.remove(listener);
    }

    /**
     * Listeners are told on every call with true, so a call reported by both the listener and the
     * broadcast reaches them twice.
     */
    public void setCalling(boolean calling) {
        this.calling = calling;

        if (calling) {
            for (PhoneCallListener listener : this.phoneCallListeners) {
                listener.onPhoneCall();
            }
        }
    }

    public void setRinging(boolean ringing) {
        this.ringing = ringing;

        // Only the change to ringing notifies listeners; setting false is silent.
        if (ringing) {
            for (AlarmListener listener : this.alarmListeners) {
                listener.onAlarm();
            }
        }
    }

    private void startForeground() {
        LOG.v("STARTING foreground");

        // The notification text includes the current unlocks count, so it changes each time
        // foreground is started again.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.foreground_notification_message, unlocks));
        // Creates an explicit intent for an Activity in your app

        Class<?> cls;
        Intent resultIntent;
        cls = EntryActivity.class;
        resultIntent = new Intent(this, cls);
        // addParentStack builds the back stack from EntryActivity's parent entries in the
        // manifest, so pressing back after tapping the notification follows that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(cls);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // instead of creating a new one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);


        startForeground(FOREGROUND_ID, mBuilder.build());
    }

    private void stopForeground() {
        LOG.v("STOPPING foreground");
        // Passing true also removes the notification.
        stopForeground(true);
    }


    public static int getLauncherState() {
        return launcherState;
    }

    /**
     * No range check here; only the message receiver limits the state to 0..2, while
     * onStartCommand passes its value through as it is.
     */
    public static void setLauncherState(int launcherState) {
        LockScreenService.launcherState = launcherState;
    }

    /**
     * Installed on the receiver's thread only while onReceive runs; on any throwable it disables
     * the launcher component, reports and logs the error, then passes it on.
     */
    public static class LockscreenServiceExceptionHandler implements Thread.UncaughtExceptionHandler {

        private Context context;

        public LockscreenServiceExceptionHandler(Context context) {
            this.context = context;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            disableLockscreen(this.context);

            // Only Exception subclasses are reported; an Error such as OutOfMemoryError is just
            // logged.
            if (ex instanceof Exception) {
                ExceptionHandler.logAndSendException(ex);
            }

            LOG.e(ex);

            // Handing the throwable to the default handler keeps the platform's normal crash
            // behaviour; without a default handler, the error stops after logging.
            Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public class TelephonyListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Both RINGING and OFFHOOK count as calling; only IDLE clears it.
            setCalling(!(state == TelephonyManager.CALL_STATE_IDLE));
        }
    }

    public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent){
            final String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

            // Any EXTRA_STATE other than idle, whether ringing or off-hook, sets calling.
            setCalling(!(phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)));
        }

    }

    public class AlarmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.w("OnReceive() - AlarmBroadcastReceiver: " + intent.getAction());
            LockScreenService.alarmAlertLastAction = intent.getAction();

            // Dismiss and snooze also set ringing to true, so only ALARM_DONE_ACTION or the screen
            // receiver's reset clears it.
            final boolean isAlarmRinging = !(intent.getAction().equals(ALARM_DONE_ACTION));

            LockScreenService.this.setRinging(isAlarmRinging);
            LOG.d("Detected alarm status: " + LockScreenService.this.ringing);
        }
    }

    /**
     * Handles each screen event: it records the off time, cancels any pending delayed launch,
     * updates foreground, and then launches the lock screen or clears a stuck ringing flag.
     */
    public class ActionScreenBroadcastReceiver extends BroadcastReceiver {

        /**
         * At most one delayed launch is pending; each new screen event replaces or cancels it.
         */
        private Thread startLockscreenThread;

        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Cleared again in both branches below, so the handler only covers this call.
            Thread.currentThread().setUncaughtExceptionHandler(new LockscreenServiceExceptionHandler(context));
            boolean enableForeground = isForegroundEnabled(LockScreenService.this.startCommandIntent);

            boolean screenIsOff = intent.getAction().equals(Intent.ACTION_SCREEN_OFF);
            boolean screenIsOn = intent.getAction().equals(Intent.ACTION_SCREEN_ON);

            if (screenIsOff) {
                // Recorded before the checks run, so isDelayLockscreen measures from this very
                // event.
                screenOffTime = System.currentTimeMillis();
            }
            // if the screen is already unlocked, and there was registered a delayed lockscreen, we should cancel it
            if (startLockscreenThread != null) {
                // The interrupt stops the sleep through InterruptedException, so turning the
                // screen on within the delay means the lock screen is not launched.
                startLockscreenThread.interrupt();
                startLockscreenThread = null;
            }

            // Leave foreground when the screen turns on, unless foreground is enabled.
            if (screenIsOn) {
                // Leaving foreground on screen on undoes the foreground started at the last screen
                // off, unless foreground was turned on through the start intent.
                if (!enableForeground) stopForeground();
            }

            // Passes when the lock screen may be shown and either the screen went off, or it came
            // on outside the delay window, or a first lock screen is pending; e.g. with a 1000 ms
            // delay, a screen on 400 ms after off is skipped.
            if (mayShowLockScreen()
                    && (!screenIsOn || !isDelayLockscreen() || LockScreenService.this.firstLockScreen)) {
                // On a screen on that is not a first lock screen, this block only enables the
                // launcher component; neither launch branch runs.
                if (screenIsOn || screenIsOff) {
                    enableLockscreen(context);
                    final Intent launchIntent = new Intent(context, LockScreenActivity.class);
                    // NEW_TASK is required to start an activity from a context that is not an
                    // activity; SINGLE_TOP with CLEAR_TOP reuses a running lock screen instead of
                    // stacking a new one.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    if (LockScreenService.this.firstLockScreen) {
                        LOG.i("START LOCKSCREEN, FIRST LOCKSCREEN");
                        context.startActivity(launchIntent);
                        LockScreenService.this.firstLockScreen = false;
                    } else if (screenIsOff) {
                        // On screen off, the launch runs on its own thread after sleeping
                        // lockscreenDelayTime ms, so onReceive returns right away.
                        startLockscreenThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(lockscreenDelayTime);
                                    context.startActivity(launchIntent);
                                    LockScreenService.this.firstLockScreen = false;
                                } catch (InterruptedException ignore) {
                                }

                            }
                        });
                        startLockscreenThread.start();
                    }

                    Thread.currentThread().setUncaughtExceptionHandler(null);
                    // When foreground is not turned on through the start intent, the service holds
                    // foreground only while the screen is off, and step 505 drops it at the next
                    // screen on.
                    if (!enableForeground) {
                        if (screenIsOff) {
                            startForeground();
                        }
                    }
                }
            } else {
                LOG.d("MAY NOT SHOW LOCKSCREEN, OR TOO EARLY.");
                if (LockScreenService.isDelayLockscreen()) {
                    LOG.d("TIME BETWEEN SCREEN ON AND OFF: " + (System.currentTimeMillis() - screenOffTime));
                }

                // When the lock screen is blocked and ringing was set by an action other than
                // ALARM_ALERT_ACTION, such as snooze, ringing is reset so that it no longer blocks
                // later events.
                if (isSimpleAlertAction(alarmAlertLastAction) && LockScreenService.this.ringing) {
                    LOG.v("SIMPLE ALERT ACTION! - Set \"ringing\" hard to false.");
                    LockScreenService.this.setRinging(false);
                }
                Thread.currentThread().setUncaughtExceptionHandler(null);
            }
        }
    }

    /**
     * Each extra is handled on its own, and only the keys that are present change state.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("co.syvizo.service.messages")) {
                if(intent.hasExtra("extraLockscreenActivityCrashed")) {
                    Toast toast = Toast.makeText(LockScreenService.this.getApplicationContext(),
                            "Unfortunately, SyviZo has crashed. We are very sorry! Please send us an email if this occurs again!",
                            Toast.LENGTH_LONG);
                    toast.show();
                    toast.show();
                }

                if (intent.hasExtra("extraFirstLockScreen")) {
                    LockScreenService.this.firstLockScreen = intent.getBooleanExtra("extraFirstLockScreen", false);
                }

                if (intent.hasExtra("extraLockscreenDelay")) {
                    lockscreenDelayTime = intent.getLongExtra("extraLockscreenDelay", 1000);
                }

                if (intent.hasExtra("extraCountUnlocks")) {
                    // Read as an int, so an extra stored under another type gives the default 0.
                    unlocks = intent.getIntExtra("extraCountUnlocks", 0);
                }

                if (intent.hasExtra("extraLauncherState")) {
                    final int state = intent.getIntExtra("extraLauncherState", -1);
                    // Only 0, 1 and 2 are accepted; anything else, including the -1 default for a
                    // missing or wrongly typed value, is logged and reported, and the current
                    // state is kept.
                    if (state >= 0 && state < 3) {
                        setLauncherState(state);
                    } else {
                        String exceptionMessage = "Launcher state has been received as " + state + ", "
                                + "so it keeps the value " + launcherState + ".";

                        LOG.e(exceptionMessage);
                        Exception exception = new Exception(exceptionMessage);
                        ExceptionHandler.logAndSendException(exception);
                    }
                }
            }
        }
    };
}
