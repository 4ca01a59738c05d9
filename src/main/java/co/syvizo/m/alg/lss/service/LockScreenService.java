/*
 * Runs a lock screen service that decides, on each screen-off, alarm or phone state change,
 * whether the lock screen should show or hide, and announces the decision as a show or hide
 * broadcast. onCreate registers screen, alarm-alert and telephony listeners. Each onStartCommand
 * parses the incoming intent into a shared packable set and an optional command, then sets
 * foreground status. It also records run metrics in preferences and schedules a restart alarm. The
 * static startTimestamp marks whether a run has begun in this process; new-start detection,
 * lifetime and force-kill bookkeeping all depend on it. onDestroy unregisters the listeners and
 * schedules a restart one minute later.
 */
package co.syvizo.m.alg.lss.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import co.syvizo.R;
import co.syvizo.UYBService;
import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.addons.impl.lock.activities.LockscreenNotificationConfigActivity;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.lss.exceptions.LockscreenOnDestroyException;
import co.syvizo.m.alg.lss.exceptions.ScreenOffAndOnException;
import co.syvizo.m.alg.lss.misc.TelephonyStateHandler;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.LockscreenServiceCommand;
import co.syvizo.m.alg.misc.ShoutbarConfig;
import co.syvizo.m.alg.options.amount.OptAmCalculatorMath;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackableSet;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsLockscreen;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.lockscreen.tutorial.posthooks.PostHookTutorialMc02;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Also acts as the TelephonyStateHandler listener, so call state changes reach onStateChanged and
 * are turned directly into show or hide broadcasts.
 */
public class LockScreenService extends UYBService implements TelephonyStateHandler.TelephonyStateChangedListener {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenService.class, true);

    /**
     * Request code of the restart PendingIntent; combined with FLAG_CANCEL_CURRENT, each new
     * scheduling cancels the previously created intent, so an older restart alarm does not fire.
     */
    private static final int ID_PENDING_ALARM = 994234;

    /**
     * Static, so it outlives a single service instance within the process; zero means no run has
     * started here yet, which is exactly what isNewStart tests.
     */
    private static long startTimestamp;

    private ScreenActionBroadcastReceiver actionScreenReceiver;

    private TelephonyStateHandler telephonyStateHandler;

    private long currentDelay = 0L;

    /**
     * A value of -1 means no override; a non-negative value is copied into currentDelay by the
     * next screen event and then reset, so it applies once.
     */
    private long customDelay = -1L;

    private final LssDebugInfo lssDebugInfo = new LssDebugInfo();

    /**
     * Collects extras from start intents until the next updateLockscreen copies them into its
     * broadcast and clears them.
     */
    private final IntentPackableSet packableSet = new IntentPackableSet().setLogger(LOG);

    private AlarmBroadcastReceiver alarmReceiver;

    /**
     * Wall-clock millis until which an alarm counts as ringing; it starts at 0, so
     * isAlarmRingingTimeOver is true until the first alarm alert arrives.
     */
    private long ringingTime;

    /**
     * Set only while parseIntent handles a command and reset to null right after, so it never
     * carries over between start intents.
     */
    private LockscreenServiceCommand pendingCommand;

    public LockScreenService() {
        super(LockScreenService.class.getSimpleName());
    }

    /**
     * Builds a minimum-priority notification whose tap opens the lock screen config activity in a
     * new task; the big-text style lets the full description show when expanded.
     */
    private Notification createForegroundNotification() {
        LOG.v("createForegroundNotification");
        Context context = getApplicationContext();

        Intent notificationIntent = new Intent(context, LockscreenNotificationConfigActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent
                = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        String titleString = getString(R.string.lockscreen_process_description);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder
                .setSmallIcon(R.drawable.semper_logo_24dp)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.semper_logo_color_48dp))
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(titleString))
                .setContentTitle(getString(R.string.s780_lockscreen_service_label))
                .setContentIntent(pendingIntent)
                .setContentText(titleString);

        return notificationBuilder.build();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LockScreenService.class);
    }

    /**
     * Called at the end of every started command, so each start pushes the pending restart out
     * again: a start at t schedules t+10 min, and a second start at t+5 min moves it to t+15 min.
     */
    private void ensureRestart() {
        LOG.v("ensureRestart");

        restartLockscreenIn(600000L);
    }

    /**
     * Each tryExtractFrom result is added only when not null, so absent extras leave the set
     * unchanged. The vocabulary item is packed as a bare item holding just its id, and only for
     * ids above zero.
     */
    public static void extractAllInto(Intent intent, IntentPackableSet packableSet) {
        LOG.v("extractAllInto");

        packableSet.addIfNotNull(OptAmCalculatorMath.Factory.tryExtractFrom(intent));

        packableSet.addIfNotNull(OptAmCalculatorVocab.Factory.tryExtractFrom(intent));

        int vocabItemId = VocabularyItem.tryExtractIdFrom(intent);

        if (vocabItemId > 0) {
            VocabularyItem item = new VocabularyItem();
            item.setId(vocabItemId);
            packableSet.addIfNotNull(item);
        }

        packableSet.addIfNotNull(ShoutbarConfig.tryExtractFrom(intent));

        packableSet.addIfNotNull(BottomBarConfig.tryExtractFrom(intent));

        // -- MC
        packableSet.addIfNotNull(PostHookTutorialMc01.tryExtractFrom(intent));
        packableSet.addIfNotNull(PostHookTutorialMc02.tryExtractFrom(intent));

        // -- Flashcard
        packableSet.addIfNotNull(PostHookTutorialFlashcard01.tryExtractFrom(intent));

        packableSet.addIfNotNull(ExtraPuzzleConfig.tryExtractFrom(intent));

        packableSet.addIfNotNull(Manner.tryExtractFrom(intent));
    }

    /**
     * Checks run in a fixed order and the first match wins: alarm, incoming call, ongoing call,
     * audio mode, UI mode, navigation service, then SIM state. NONE_DO_SHOW comes back only when
     * nothing blocks, the telephony service exists and the SIM state is none of 2, 3 or 4. A
     * missing system service returns its own IS_NULL trigger, which updateLockscreen treats like
     * any other hide reason. Example: an alarm alert received 3 s ago leaves ringingTime in the
     * future, so ALARM_RINGING wins even during a call.
     */
    private LockscreenTrigger getTrigger() {
        LOG.v("getTrigger");

        if (!isAlarmRingingTimeOver()) {
            return LockscreenTrigger.ALARM_RINGING;
        }

        if (telephonyStateHandler.IsCallIncoming()) {
            LOG.i("telephonyStateHandler.IsCallIncoming()");
            return LockscreenTrigger.PHONE_RINGING;
        }

        if (telephonyStateHandler.isPhoning()) {
            LOG.i("telephonyStateHandler.isPhoning()");
            return LockscreenTrigger.PHONE_CALLING;
        }

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (audioManager != null) {
            // Audio modes other than these three, such as normal mode, fall through to the UI mode
            // check.
            switch (audioManager.getMode()) {
                case AudioManager.MODE_IN_CALL:
                    return LockscreenTrigger.AUDIO_SERVICE_IN_CALL;
                case AudioManager.MODE_IN_COMMUNICATION:
                    return LockscreenTrigger.AUDIO_SERVICE_IN_COMMUNICATION;
                case AudioManager.MODE_RINGTONE:
                    return LockscreenTrigger.AUDIO_SERVICE_RINGTONE;
                default:
                    break;
            }
        } else {
            return LockscreenTrigger.AUDIO_SERVICE_IS_NULL;
        }

        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        // Normal and other unlisted UI mode types fall through; the appliance type is only
        // compared on API level 16 and above.
        if (uiModeManager != null) {
            int mode = uiModeManager.getCurrentModeType();

            if (mode == Configuration.UI_MODE_TYPE_CAR) {
                return LockscreenTrigger.UI_MODE_SERVICE_CAR;
            } else if (mode == Configuration.UI_MODE_TYPE_DESK) {
                return LockscreenTrigger.UI_MODE_SERVICE_DESK;
            } else if (mode == Configuration.UI_MODE_TYPE_TELEVISION) {
                return LockscreenTrigger.UI_MODE_SERVICE_TELEVISION;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mode == Configuration.UI_MODE_TYPE_APPLIANCE) {
                return LockscreenTrigger.UI_MODE_SERVICE_APPLIANCE;
            }
        } else {
            return LockscreenTrigger.UI_MODE_SERVICE_IS_NULL;
        }

        ActivityManager mgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (mgr != null) {
            // Hides for any running service whose flattened component name contains the substring
            // NavigationService, whatever its package.
            Iterable<ActivityManager.RunningServiceInfo> runningServices = mgr.getRunningServices(Integer.MAX_VALUE);

            if (runningServices != null) {

                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                    if (runningServiceInfo.service != null && runningServiceInfo.service.flattenToString().contains("NavigationService")) {
                        LOG.d("NAVIGATION RUNNING");
                        return LockscreenTrigger.ACTIVITY_SERVICE_NavigationService_InServiceName;
                    }
                }
            }
        } else {
            return LockscreenTrigger.ACTIVITY_SERVICE_IS_NULL;
        }

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            // 2 = PIN required, 3 = PUK required, 4 = network locked
            int simState = telephonyManager.getSimState();

            if (simState == 2) {
                return LockscreenTrigger.TELEPHONY_SERVICE_PIN_REQUIRED;
            } else if (simState == 3) {
                return LockscreenTrigger.TELEPHONY_SERVICE_PUK_REQUIRED;
            } else if (simState == 4) {
                return LockscreenTrigger.TELEPHONY_SERVICE_NETWORK_LOCKED;
            } else {
                return LockscreenTrigger.NONE_DO_SHOW;
            }
        } else {
            return LockscreenTrigger.TELEPHONY_SERVICE_IS_NULL;
        }
    }

    /**
     * Expects pendingCommand to be set, which parseIntent guarantees. A Check_Lockscreen command
     * arriving while the screen is off runs the same update as a screen-off event; any other type
     * is reported as a missed case.
     */
    private void handlePendingCommand() {
        LOG.v("handlePendingCommand");

        switch (pendingCommand.getCmdType()) {
            case Check_Lockscreen:
                if (ScreenUtils.isScreenOn(this)) {
                    LOG.v("Check_Lockscreen - received while screen on, ignore");
                } else {
                    LOG.w("Had to start lockscreen");
                    updateLockscreen(false, true);
                }
                break;
            default:
                LOG.e("Missed case: " + pendingCommand.getCmdType());
                ExceptionHandler.logAndSendException(new MissedCaseException(pendingCommand.getCmdType()));
        }
    }

    /**
     * Goes foreground only when the LOCK add-on is installed and the sticky notification
     * preference, defaulting to true, is on; otherwise stopForeground(true) drops the
     * notification. This runs on every start, so a preference change takes effect on the next
     * start command.
     */
    private void initForegroundPriority() {
        LOG.v("initForegroundPriority");
        boolean shouldRunForeground = false;

        if (AddOnIdentifier.LOCK.isInstalled()) {
            LOG.v("AddOn enabled.");
            shouldRunForeground
                    = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_ENABLED, true);

            LOG.i("Sticky notification enabled: " + shouldRunForeground);
        } else {
            LOG.i("No Foreground-Service, AddOn disabled.");
        }

        if (shouldRunForeground) {
            LOG.i("Set service as foreground");
            Notification notification = createForegroundNotification();
            // Reusing the same notification id on later calls replaces the posted notification
            // instead of adding another.
            startForeground(10000090, notification);
        } else {
            LOG.d("Set service as background");
            stopForeground();
        }
    }

    private boolean isAlarmRingingTimeOver() {
        return ringingTime < System.currentTimeMillis();
    }

    /**
     * Stays true until updateMetrics sets startTimestamp; onStartCommand calls
     * validateLastServiceRun and markLockscreenStart before updateMetrics, so on the first command
     * both still see a new start.
     */
    private boolean isNewStart() {
        boolean isNewStart = (startTimestamp == 0);
        LOG.v("isNewStart = " + isNewStart);
        return isNewStart;
    }

    /**
     * Writes false at the beginning of a run and onDestroy writes true; if the process dies
     * without onDestroy, the next new start still finds false and validateLastServiceRun checks
     * for a forced kill.
     */
    private void markLockscreenStart() {
        LOG.v("markLockscreenStart");

        if (isNewStart()) {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_DESTROYED_NORMALLY, false);
        }
    }

    /**
     * A null intent skips extraction and command handling entirely. Extracted extras are not
     * broadcast here but wait in packableSet for the next updateLockscreen.
     */
    private void parseIntent(Intent intent) {
        LOG.v("parseIntent");

        if (intent == null) {
            return;
        }

        extractAllInto(intent, packableSet);
        this.pendingCommand = LockscreenServiceCommand.tryExtractFrom(intent);

        if (pendingCommand != null) {
            handlePendingCommand();
            pendingCommand = null;
        } else {
            LOG.v("intent did not contain command");
        }
    }

    private void registerForAlarmAlerts() {
        LOG.v("registerForAlarmAlerts");
        alarmReceiver = new AlarmBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        // One filter covers every action listed in ALARM_ALERT_ACTIONS, so any of them triggers
        // the same ringing window.
        for (String action : ConstantsLockscreen.ALARM_ALERT_ACTIONS) {
            filter.addAction(action);
        }
        registerReceiver(alarmReceiver, filter);
    }

    private void registerForPhoneStateChanges() {
        LOG.v("registerForPhoneStateChanges");
        // Tearing down first keeps a single handler listening; a true result means an old handler
        // was still active and gets logged before being replaced.
        boolean hasBeenRegistered = tearDownTelephonyStateHandler();

        if (hasBeenRegistered) {
            LOG.w("Unexpected behaviour, telephonyStateHandler registered while old was not teared down!");
        }
        telephonyStateHandler = new TelephonyStateHandler(getApplicationContext(), this);
    }

    private void registerForScreenActions() {
        LOG.v("registerForScreenActions");
        actionScreenReceiver = new ScreenActionBroadcastReceiver();

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(actionScreenReceiver, filter);
    }

    private void registerPhoneEvents() {
        LOG.v("registerPhoneEvents");
        registerForScreenActions();
        registerForAlarmAlerts();
        registerForPhoneStateChanges();
    }

    /**
     * Uses an RTC alarm at now plus millis, which does not wake a sleeping device. The fired
     * intent carries no command, so onStartCommand takes its normal path. Example: 600000 ms puts
     * the start ten minutes ahead.
     */
    private void restartLockscreenIn(long millis) {
        LOG.i("restart lockscreen in: " + TimeValueUtils.createGoodReadStringFromDuration(millis));
        PendingIntent operation = PendingIntent.getService(
                getApplicationContext(),
                ID_PENDING_ALARM,
                createIntent(getApplicationContext()),
                PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + millis, operation);
    }

    /**
     * The command travels as intent extras and is handled through onStartCommand, parseIntent and
     * handlePendingCommand.
     */
    public static void sendCommand(android.content.Context context, LockscreenServiceCommand command) {
        LOG.i("sendCommand( " + command + " )");

        Intent intent = createIntent(context);
        command.putInto(intent);

        context.startService(intent);
    }

    /**
     * Hides with PHONE_CALLING as the reason; unlike updateLockscreen, this broadcast carries
     * neither debug info nor packed extras.
     */
    private void sendHideBroadcast() {
        LOG.v("sendHideBroadcast");

        Intent intent = new Intent("co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION");
        LockscreenTrigger.PHONE_CALLING.putInto(intent);

        LOG.v("calling == true, sending " + StringUtils.from(intent));
        sendBroadcast(intent);
    }

    /**
     * Shows with NONE_POST_CALL as the reason, again without debug info or packed extras, so
     * collected extras stay queued for the next updateLockscreen.
     */
    private void sendShowBroadcast() {
        LOG.v("sendShowBroadcast");

        Intent intent = new Intent("co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION");
        LockscreenTrigger.NONE_POST_CALL.putInto(intent);

        LOG.v("calling == false, sending " + StringUtils.from(intent));
        sendBroadcast(intent);
    }

    private void showLockscreen(boolean show) {
        LOG.v("showLockscreen: " + show);

        if (show) {
            sendShowBroadcast();
        } else {
            sendHideBroadcast();
        }
    }

    private void stopForeground() {
        LOG.v("stopForeground");
        stopForeground(true);
    }

    /**
     * Returns whether a handler existed; a second call finds the field null and returns false
     * without unregistering anything.
     */
    private boolean tearDownTelephonyStateHandler() {
        LOG.v("tearDownTelephonyStateHandler");
        boolean hasBeenRegistered = false;

        if (telephonyStateHandler != null) {
            telephonyStateHandler.unregisterFromService();
            telephonyStateHandler = null;
            hasBeenRegistered = true;
        }
        return hasBeenRegistered;
    }

    /**
     * A stored last lifetime of 0 means no earlier run was measured and the average stays
     * unchanged. Otherwise the stored average plus the last lifetime is divided by the start
     * count: average 3000, last 5000 and count 2 give (3000+5000)/2 = 4000. updateMetrics calls
     * this before it increments the count.
     */
    private void updateAverageLifetime() {
        LOG.v("updateAverageLifetime");

        long lastLifetime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_LAST, 0L);

        if (lastLifetime > 0) {
            int timesStarted = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_STARTED_COUNT);
            long totalLifetime = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_AVG);

            long newAverage = (totalLifetime + lastLifetime) / timesStarted;
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_AVG, newAverage);

            LOG.d("Times started: " + timesStarted);
            LOG.d("Last lifetime: " + TimeValueUtils.createGoodReadStringFromDuration(lastLifetime));
            LOG.d("New Avg lifetime: " + TimeValueUtils.createGoodReadStringFromDuration(newAverage));

        } else {
            LOG.d("Can't update avg lifetime. No last value. Ok");
        }
    }

    /**
     * Lifetime is the time since startTimestamp, for example started at 1000 and now 61000 gives
     * 60000. The same timestamp is saved as the last sign of life that wasForceKilledLastRun
     * compares with boot time.
     */
    private void updateLifetime() {
        LOG.v("updateLifetime");

        long timestamp = System.currentTimeMillis();
        long currentLifetime = timestamp - startTimestamp;
        LOG.d("Save lifetime: " + TimeValueUtils.createGoodReadStringFromDuration(currentLifetime));

        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_LAST, currentLifetime);
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LAST_SIGN_OF_LIFE, timestamp);
    }

    /**
     * A screen-off event is noted in the debug info. Both flags set at once is reported but not
     * fatal, and the update still proceeds. Only NONE_DO_SHOW produces the show action. The
     * packable set is cleared right after being copied, so its extras reach exactly one broadcast.
     */
    private void updateLockscreen(boolean screenOn, boolean screenOff) {
        LOG.i("updateLockscreen( screenOn = " + screenOn + " , screenOff = " + screenOff + " )");

        if (screenOff) {
            lssDebugInfo.screenOff();
        }

        if (screenOff && screenOn) {
            ExceptionHandler.logAndSendException(new ScreenOffAndOnException());
        }

        LockscreenTrigger trigger = getTrigger();

        Intent broadcastIntent;

        if (trigger == LockscreenTrigger.NONE_DO_SHOW) {
            broadcastIntent = new Intent("co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION");
        } else {
            broadcastIntent = new Intent("co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION");
        }

        trigger.putInto(broadcastIntent);
        lssDebugInfo.putInto(broadcastIntent);
        packableSet.putInto(broadcastIntent);
        packableSet.clear();

        sendBroadcast(broadcastIntent);
    }

    /**
     * On the first start in the process, records the start time and folds the previous run's
     * lifetime into the average. It then counts the start and replaces the stored last lifetime
     * with 1, so until a screen event writes a real lifetime, the previous run's value is not
     * reused.
     */
    private void updateMetrics() {
        LOG.v("updateMetrics");

        if (isNewStart()) {
            LOG.i("New LockscreenStart");
            startTimestamp = System.currentTimeMillis();
            updateAverageLifetime();

            ProxyPreferences.incIntPreference(APP_PREFERENCE.PREF_LOCKSCREEN_STARTED_COUNT);
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_LAST, 1L);
        } else {
            LOG.d("Lockscreen started, while already running. Ok");
        }
    }

    /**
     * Sends a plain intent with no command; if the service already runs, only onStartCommand
     * executes and no command is handled.
     */
    public static void updateOrStart(Context context) {
        LOG.d("updateOrStart()");
        Intent intent = createIntent(context);
        context.startService(intent);
    }

    /**
     * Only evaluated on a new start. An unexpected stop is counted when the last run never reached
     * onDestroy and it showed a sign of life after the latest boot.
     */
    private void validateLastServiceRun() {
        LOG.v("validateLastServiceRun");

        if (isNewStart()) {
            boolean destroyedNormally = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_DESTROYED_NORMALLY, true);

            if (!destroyedNormally && wasForceKilledLastRun()) {
                LOG.i("Last service-run was probably force-killed. Increase preference.");
                ProxyPreferences.incIntPreference(APP_PREFERENCE.PREF_LOCKSCREEN_UNEXPECTED_STOPPED_COUNT);

            } else {
                LOG.d("Last lockscreen stopped normally.");
            }

        } else {
            LOG.v("No need to validate. Service is still running.");
        }
    }

    /**
     * A sign of life later than the last boot means the service was alive after the device last
     * booted and still ended without onDestroy. Example: boot at 1000 and sign of life at 5000
     * gives true, while a sign at 500 gives false because the run ended with that boot. Without a
     * stored boot time, the LOCK add-on activation time is used.
     */
    private boolean wasForceKilledLastRun() {
        LOG.v("wasForceKilledLastRun");

        boolean forceKilled = false;

        long lastSignOfLife = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LAST_SIGN_OF_LIFE);
        long lastBootComplete = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.BOOT_COMPLETED_LAST);

        if (lastSignOfLife <= 0L) {
            LOG.d("Have no last sign of life, can't decide if service was force killed.");
            return forceKilled; // = false
        }

        if (lastBootComplete <= 0L) {
            LOG.d("Have no last boot timestamp, will use add on install timestamp.");
            lastBootComplete = AddOnPropertyDao.ActivationProperty.addOnActiveSince(AddOnIdentifier.LOCK);
        }

        if (lastSignOfLife > lastBootComplete) {
            forceKilled = true;
        }

        LOG.i("Last service was force killed: " + forceKilled);
        return forceKilled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LOG.i("onCreate()");

        registerPhoneEvents();
    }

    /**
     * The normal-destroy flag is written first. Failures while unregistering are wrapped in
     * LockscreenOnDestroyException with the cause attached and reported instead of thrown. The
     * restart alarm is scheduled whatever happened, 60000 ms gives one minute.
     */
    @Override
    public void onDestroy() {
        LOG.i("onDestroy");

        try {
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_DESTROYED_NORMALLY, true);

            if (actionScreenReceiver != null) {
                unregisterReceiver(actionScreenReceiver);
            }
            if (alarmReceiver != null) {
                unregisterReceiver(alarmReceiver);
            }
            tearDownTelephonyStateHandler();
            stopForeground();
        } catch (Exception e) {
            Exception onDestroyException = new LockscreenOnDestroyException();
            onDestroyException.initCause(e);
            ExceptionHandler.logAndSendException(onDestroyException);
        }

        Exception e = new Exception("Tracking exception, might remove later again");
        ExceptionHandler.logAndSendException(e);

        restartLockscreenIn(60000L);
    }

    /**
     * If the application is not ready, the intent is rescheduled and the method returns before the
     * metrics and restart scheduling run. Otherwise the order matters, because validation and
     * start marking must run while isNewStart is still true. START_STICKY lets the system recreate
     * the service after a kill, possibly with a null intent, which parseIntent accepts.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.i("onStartCommand | intent: " + intent + " | flags: " + flags + " |  flags: " + startId);

        if (!isApplicationReady()) {
            reschedule(intent);
            return START_STICKY;
        } else {
            parseIntent(intent);
            initForegroundPriority();
            validateLastServiceRun();
            markLockscreenStart();
        }

        updateMetrics();
        ensureRestart();

        return START_STICKY;
    }

    /**
     * Callback from TelephonyStateHandler; the handler's canShowLockScreen answer alone picks
     * between the show and hide broadcasts, without going through getTrigger.
     */
    @Override
    public void onStateChanged() {
        LOG.v("onStateChanged");
        showLockscreen(telephonyStateHandler.canShowLockScreen());
    }

    /**
     * Inner class so that it can write the outer ringingTime and call updateLockscreen.
     */
    private class AlarmBroadcastReceiver extends UybBroadcastReceiver {

        public AlarmBroadcastReceiver() {
            super(AlarmBroadcastReceiver.class.getSimpleName());
        }

        private void increaseRingingTime() {
            LOG.v("AlarmBroadcastReceiver.increaseRingingTime");
            // Opens a 10 s window: an alarm alert at t sets ringingTime to t+10000, so an update
            // at t+4000 returns ALARM_RINGING and hides the lock screen.
            ringingTime = System.currentTimeMillis() + 10000L;
        }

        @Override
        protected void onReceiveUyb(Context context, Intent intent) {
            LOG.v("AlarmBroadcastReceiver.onReceive");
            increaseRingingTime();

            boolean isScreenOn = ScreenUtils.isScreenOn(context);
            // Exactly one of the two flags is true, so ScreenOffAndOnException cannot come from
            // this path.
            updateLockscreen(isScreenOn, !isScreenOn);
        }
    }

    /**
     * Receives screen on and off broadcasts for the whole service lifetime until onDestroy
     * unregisters it.
     */
    private class ScreenActionBroadcastReceiver extends UybBroadcastReceiver {

        public ScreenActionBroadcastReceiver() {
            super(ScreenActionBroadcastReceiver.class.getSimpleName());
        }

        @Override
        public void onReceiveUyb(android.content.Context context, Intent intent) {
            LOG.v("onReceive(" + context + " , " + StringUtils.from(intent) + " )");

            // Events arriving before the application is ready are dropped, not queued.
            if (!isApplicationReady()) {
                return;
            }

            boolean screenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());

            // The override is consumed once and reset to -1, so later events keep the value now in
            // currentDelay.
            if (customDelay >= 0L) {
                currentDelay = customDelay;
                customDelay = -1L;
            } else {
                LOG.v("Using default delay of: " + currentDelay);
            }

            updateLockscreen(screenOn, screenOff);
            // Runs after every screen event, so the last sign of life stays current for the next
            // run's force-kill check.
            updateLifetime();
        }
    }
}
