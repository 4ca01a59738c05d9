/*
 * Runs in the background and decides, on each screen event, alarm alert or phone state change,
 * whether the app should show or hide its lock screen, then tells the app through a show or hide
 * broadcast. Screen, alarm and telephony listeners are registered in onCreate and released in
 * onDestroy. On screen off, an alarm is scheduled that restarts this service with an
 * AppToLssIntent, whose extras are gathered into packableSet and sent along with the next decision
 * broadcast. getTrigger checks a fixed order of alarm, call, audio, UI mode, navigation and SIM
 * conditions, and the first match names the reason for hiding.
 */
package co.syvizo.alg.lss.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.IntentPackableSet;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.util.StringUtils;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.intent.AppToLssIntent;
import co.syvizo.alg.intent.LssDebugCommand;
import co.syvizo.alg.intent.LssHideBroadcast;
import co.syvizo.alg.intent.LssShowBroadcast;
import co.syvizo.alg.lss.exceptions.LockscreenOnDestroyException;
import co.syvizo.alg.lss.exceptions.ScreenOffAndOnException;
import co.syvizo.alg.lss.misc.LockscreenServiceControl;
import co.syvizo.alg.lss.misc.TelephonyStateHandler;
import co.syvizo.alg.misc.BottomBarConfig;
import co.syvizo.alg.misc.ExtraPuzzleConfig;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialFlashcard01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc01;
import co.syvizo.m.boarding.tutorial.posthooks.PostHookTutorialMc02;
import co.syvizo.m.constants.ConstantsLockscreen;

import java.util.List;

public class LockScreenService extends Service implements TelephonyStateHandler.TelephonyStateChangedListener
{
    /**
     * Static, so the static extractAllInto can log without an instance.
     */
    private static final LLog LOG = LLogImpl.getLogger(LockScreenService.class);

    /**
     * Kept in a field so onDestroy can unregister the same instance; null until
     * registerForScreenActions runs.
     */
    private ScreenActionBroadcastReceiver actionScreenReceiver;
    private AlarmBroadcastReceiver alarmReceiver;

    /**
     * Replaced by registerForPhoneStateChanges and set to null by tearDownTelephonyStateHandler,
     * so getTrigger and onStateChanged rely on onCreate having run first.
     */
    private TelephonyStateHandler telephonyStateHandler;
    /** start point for time of ringing **/
    private long ringingTime;

    /**
     * Once set from a start intent, it forces every later updateLockscreen call to send a show
     * broadcast.
     */
    private LssDebugCommand debugCommand;

    /**
     * The last scheduled restart, kept so a screen-on event can cancel it before it fires.
     */
    private PendingIntent pending;

    /**
     * A value of 0 or more is used once as the next screen-event delay and then reset to -1; -1
     * means no override is waiting.
     */
    private long customDelay = -1;
    /**
     * Milliseconds added to the current time when scheduling the restart alarm on screen off; it
     * stays at its last value until a new customDelay is consumed.
     */
    private long currentDelay = 0;

    private final LssDebugInfo lssDebugInfo = new LssDebugInfo();
    /**
     * Collects extras from start intents until the next updateLockscreen call sends them and
     * clears the set.
     */
    private final IntentPackableSet packableSet = new IntentPackableSet().setLogger(this);



    @Override
    public void onCreate() {
        LOG.fCall("onCreate");

        // Listeners are set up once per service instance, before any start command arrives.
        registerPhoneEvents();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.fCall("onStartCommand", intent, flags, startId);

        // Only intents of this app's own type are parsed; any other start intent, including a null
        // one, is just logged.
        if (AppToLssIntent.isIntent(intent)) {
            LOG.d("parseIntent()");
            this.parseIntent(intent);
        }
        else {
            LOG.d("foreign intent, no parsing: " + StringUtils.from(intent));
        }

        // The default Service return value chooses how the system restarts the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void parseIntent(Intent intent) {
        // Extracted items are held in packableSet, not sent now; they ride on the next show or
        // hide broadcast.
        extractAllInto(intent, packableSet);
        this.debugCommand = LssDebugCommand.tryExtractFrom(intent);

        // A debug command triggers an immediate decision as if the screen had just turned off.
        if (this.debugCommand != null) {
            this.updateLockscreen(false, true);
        }
    }

    /**
     * Each tryExtractFrom yields null when its extra is absent, and addIfNotNull skips those, so
     * the set holds only what the intent carried.
     */
    public static void extractAllInto(Intent intent, IntentPackableSet toSet) {
        LOG.fCall("extractAllInto", intent, toSet);

        toSet.addIfNotNull(OptAmCalcMath.Factory.tryExtractFrom(intent));
        toSet.addIfNotNull(OptAmCalcVocab.Factory.tryExtractFrom(intent));

        int itemId = VocabularyItem.tryExtractIdFrom(intent);
        // An id of 0 or below counts as absent; otherwise a VocabularyItem carrying just that id
        // is added.
        if (itemId > 0) {
            VocabularyItem vocabularyItem = new VocabularyItem();
            vocabularyItem.setId(itemId);
            toSet.addIfNotNull(vocabularyItem);
        }

        toSet.addIfNotNull(BottomBarConfig.tryExtractFrom(intent));

        toSet.addIfNotNull(PostHookTutorialMc01.tryExtractFrom(intent));
        toSet.addIfNotNull(PostHookTutorialMc02.tryExtractFrom(intent));
        toSet.addIfNotNull(PostHookTutorialFlashcard01.tryExtractFrom(intent));

        toSet.addIfNotNull(ExtraPuzzleConfig.tryExtractFrom(intent));
    }

    @Override
    public void onDestroy() {
        LOG.fCall("onDestroy");

        // Any failure while unregistering is reported with the cause attached, and the rest of
        // onDestroy still runs.
        try {

            if (actionScreenReceiver != null) {
                unregisterReceiver(actionScreenReceiver);
            }

            if (alarmReceiver != null) {
                unregisterReceiver(alarmReceiver);
            }

            tearDownTelephonyStateHandler();
        } catch (Exception e) {
            LockscreenOnDestroyException ex = new LockscreenOnDestroyException();
            ex.initCause(e);
            ExceptionHandler.logAndSendException(ex);
        }

        LOG.e("onDestroy called");
        // Every destroy is reported as an exception, even when unregistering succeeded.
        ExceptionHandler.logAndSendException(new LockscreenOnDestroyException("Tracking exception, might remove later again"));
        // Asks LockscreenServiceControl to bring the service back after it is destroyed.
        LockscreenServiceControl.restartTrigger(this);
    }

    private boolean tearDownTelephonyStateHandler() {
        // Returns true only when a live handler existed and was unregistered, which
        // registerForPhoneStateChanges uses to detect a duplicate registration.
        boolean tearedDown = false;
        if (telephonyStateHandler != null) {
            telephonyStateHandler.unregisterFromService();
            telephonyStateHandler = null;
            tearedDown = true;
        }
        return tearedDown;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start intents and broadcasts.
        return null;
    }

    /**
     * Register all the telephony event receivers
     */
    private void registerPhoneEvents() {
        this.registerForScreenActions();
        this.registerForAlarmAlerts();

        this.registerForPhoneStateChanges();


    }

    /**
     * Register to get notified when the screens are turned on and off
     */
    private void registerForScreenActions() {
        actionScreenReceiver = new ScreenActionBroadcastReceiver();
        // Both screen actions go to one receiver, which tells them apart by the intent action.
        IntentFilter actionFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        actionFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(actionScreenReceiver, actionFilter);
    }

    /**
     * Register for alarm alerts
     */
    private void registerForAlarmAlerts() {
        alarmReceiver = new AlarmBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // One filter with every known alarm alert action, so a single receiver handles alarm apps
        // that use different actions.
        for (String action : ConstantsLockscreen.ALARM_ALERT_ACTIONS) {
            intentFilter.addAction(action);
        }

        registerReceiver(alarmReceiver, intentFilter);
    }

    private void registerForPhoneStateChanges() {
        // Any earlier handler is released first so two handlers never report to this service at
        // once.
        if (tearDownTelephonyStateHandler()) {
            LOG.w("Unexpected behaviour, telephonyStateHandler registered while old was not teared down!");
        }
        telephonyStateHandler = new TelephonyStateHandler(this.getApplicationContext(), this);
    }

    /**
     * Method which checks if the lockscreen should be shown or not. When it should be shown, broadcast on intent is send.
     *
     * @param screenOn state of screen
     * @param screenOff state of screen
     */
    private void updateLockscreen(boolean screenOn, boolean screenOff) {
        // The screen-off time is stored in lssDebugInfo and sent with this broadcast.
        if (screenOff) {
            this.lssDebugInfo.screenOff();
        }

        // Both flags set at once is an inconsistent call; it is reported but the decision still
        // goes ahead.
        if (screenOff && screenOn) {
            ExceptionHandler.logAndSendException(new ScreenOffAndOnException());
        }

        // general ask, when to show LS
        LockscreenTrigger trigger = this.getTrigger();

        // A pending debug command overrides whatever getTrigger found.
        if (this.debugCommand != null) {
            trigger = LockscreenTrigger.NONE_DO_SHOW;
        }

        Intent serviceToAppBroadcastIntent = null;
        // Only NONE_DO_SHOW leads to a show broadcast; every other trigger becomes a hide
        // broadcast that carries its reason.
        if (trigger == LockscreenTrigger.NONE_DO_SHOW) {
            serviceToAppBroadcastIntent = new LssShowBroadcast();
        } else {
            serviceToAppBroadcastIntent = new LssHideBroadcast();
        }


        trigger.putInto(serviceToAppBroadcastIntent);
        this.lssDebugInfo.putInto(serviceToAppBroadcastIntent);
        // Packed extras go out once: the set is cleared right after, so the next broadcast carries
        // only newly parsed extras.
        this.packableSet.putInto(serviceToAppBroadcastIntent);
        this.packableSet.clear();

        this.sendBroadcast(serviceToAppBroadcastIntent);
    }

    private LockscreenTrigger getTrigger() {

        // Stays NONE_DO_SHOW when no check below matches, so the lock screen is shown by default.
        LockscreenTrigger trigger = LockscreenTrigger.NONE_DO_SHOW;


        // The alarm window is checked first; while it is open no other check runs.
        if (!this.isAlarmRingingTimeOver()) { // fastest check if android alarm rings
            trigger = LockscreenTrigger.ALARM_RINGING;
        }

        else if (this.telephonyStateHandler.IsCallIncoming()) {// fastest check if phone rings with caller id
            LOG.i("telephonyStateHandler.IsCallIncoming()");
            trigger = LockscreenTrigger.PHONE_RINGING;
        }

        else if (this.telephonyStateHandler.isPhoning()) {// 2nd fastest check if phone is used
            LOG.i("telephonyStateHandler.isPhoning()");
            trigger = LockscreenTrigger.PHONE_CALLING;
        }
        else {
            // SEARCH bugs in other apps
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Only the three call-related audio modes pick a trigger; any other mode falls through
            // to the UI mode checks.
            if (audioManager != null) {
                switch (audioManager.getMode()) {
                    case AudioManager.MODE_IN_CALL: // question: since we have telephonyStateHandler.isPhoning() why this?
                        trigger = LockscreenTrigger.AUDIO_SERVICE_IN_CALL;
                        break;
                    case AudioManager.MODE_IN_COMMUNICATION:
                        trigger = LockscreenTrigger.AUDIO_SERVICE_IN_COMMUNICATION;
                        break;
                    case AudioManager.MODE_RINGTONE: // question: since we have telephonyStateHandler.IsCallIncoming() why this?
                        trigger = LockscreenTrigger.AUDIO_SERVICE_RINGTONE;
                        break;
                    default:
                        // search ui mode
                        UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                        if (uiModeManager != null) {
                            int modeType = uiModeManager.getCurrentModeType();
                            // Car, desk, television and appliance modes each hide the lock screen;
                            // appliance mode is checked only on Jelly Bean and newer.
                            if (modeType == Configuration.UI_MODE_TYPE_CAR) {
                                trigger = LockscreenTrigger.UI_MODE_SERVICE_CAR;
                            } else if (modeType == Configuration.UI_MODE_TYPE_DESK) {
                                trigger = LockscreenTrigger.UI_MODE_SERVICE_DESK;
                            } else if (modeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                                trigger = LockscreenTrigger.UI_MODE_SERVICE_TELEVISION;
                            } else if (
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                            modeType == Configuration.UI_MODE_TYPE_APPLIANCE) {
                                trigger = LockscreenTrigger.UI_MODE_SERVICE_APPLIANCE;
                            } else {
                                // search activities
                                ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                                if (activityManager != null) {
                                    // Integer.MAX_VALUE asks for all running services, so none are
                                    // missed.
                                    List<ActivityManager.RunningServiceInfo> runningServices =
                                            activityManager.getRunningServices(Integer.MAX_VALUE);
                                    if (runningServices != null) {
                                        for (ActivityManager.RunningServiceInfo runningService : runningServices) {
                                            // Any running service whose flattened component name
                                            // contains "NavigationService" returns at once,
                                            // skipping the SIM check.
                                            if (runningService.service != null &&
                                                    runningService.service.flattenToString().contains("NavigationService")) {

                                                LOG.d("NAVIGATION RUNNING");
                                                trigger = LockscreenTrigger.ACTIVITY_SERVICE_NavigationService_InServiceName;
                                                return trigger;
                                            }
                                        }
                                    }

                                    // search sim state
                                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    if (tm != null) {
                                        int simState = tm.getSimState();
                                        // Only PIN, PUK and network lock states pick a trigger;
                                        // any other SIM state leaves NONE_DO_SHOW in place.
                                        if (simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
                                            trigger = LockscreenTrigger.TELEPHONY_SERVICE_PIN_REQUIRED;
                                        } else if (simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
                                            trigger = LockscreenTrigger.TELEPHONY_SERVICE_PUK_REQUIRED;
                                        } else if (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
                                            trigger = LockscreenTrigger.TELEPHONY_SERVICE_NETWORK_LOCKED;
                                        }
                                    }
                                    else {
                                        trigger = LockscreenTrigger.TELEPHONY_SERVICE_IS_NULL;
                                    }

                                } else {
                                    trigger = LockscreenTrigger.ACTIVITY_SERVICE_IS_NULL;
                                }

                            }
                        } else {
                            trigger = LockscreenTrigger.UI_MODE_SERVICE_IS_NULL;
                        }
                        break;
                }
            } else {
                trigger = LockscreenTrigger.AUDIO_SERVICE_IS_NULL;
            }
        }

        return trigger;
    }


    /**
     * Compare if ringing time of phone and alarm is over.
     *
     * @return state of comparison
     */
    private boolean isAlarmRingingTimeOver() {
        // ringingTime starts at 0, so this is true until an alarm arrives. For example, an alarm
        // at 1,000,000 ms sets ringingTime to 1,010,000; a check at 1,005,000 returns false, while
        // one at 1,010,001 returns true.
        if (ringingTime < System.currentTimeMillis()) {
            return true;
        } else {
            return false;
        }
    }

    private void stopForeground() {
        LOG.v("stopForeground");

        // Passing true also removes the foreground notification.
        stopForeground(true);
    }



    @Override
    public void onStateChanged() {
        LOG.fCall("onStateChanged");
        // Driven by the telephony handler alone; getTrigger and packableSet are bypassed here.
        boolean show = telephonyStateHandler.canShowLockScreen();
        this.showLockscreen(show);
    }

    private void showLockscreen(boolean show) {
        if (show) {
            this.sendShowBroadcast();
        } else {
            this.sendHideBroadcast();
        }
    }


    private void sendShowBroadcast() {
        LssShowBroadcast broadcast = new LssShowBroadcast();
        // NONE_POST_CALL marks a show that follows the end of a call, as opposed to NONE_DO_SHOW
        // from getTrigger.
        LockscreenTrigger trigger = LockscreenTrigger.NONE_POST_CALL;
        trigger.putInto(broadcast);
        LOG.v("calling == false, sending " + StringUtils.from(broadcast));
        this.sendBroadcast(broadcast);
    }

    private void sendHideBroadcast() {
        LssHideBroadcast broadcast = new LssHideBroadcast();
        // Any phone state that blocks the lock screen is reported as PHONE_CALLING, whatever the
        // actual state.
        LockscreenTrigger trigger = LockscreenTrigger.PHONE_CALLING;
        trigger.putInto(broadcast);
        LOG.v("calling == true, sending " + StringUtils.from(broadcast));
        this.sendBroadcast(broadcast);
    }


    /**
     * Broadcast handler when alarm starts.
     */
    private class AlarmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Opens a 10-second window from now during which getTrigger returns ALARM_RINGING.
            increaseRingingTime();

            // Stays false if the power check throws, so the update then runs as a screen-on event.
            boolean screenOff = false;

            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

                if (powerManager.isScreenOn()) {
                    screenOff = false;
                } else {
                    screenOff = true;
                }

            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }

            // Exactly one of the two flags is true, so no ScreenOffAndOnException is raised from
            // here.
            updateLockscreen(!screenOff, screenOff);
        }

        /**
         * Calculates when alarm is over.
         */
        private void increaseRingingTime() {
            long now = System.currentTimeMillis();
            ringingTime = now + 10000L;
        }
    }

    private class ScreenActionBroadcastReceiver extends UybBroadcastReceiver {

        public ScreenActionBroadcastReceiver() {
            // The ident passed to UybBroadcastReceiver identifies this receiver.
            super(UybBroadcastReceiverIdent.LOCKSCREEN_SCREEN_OFF);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.v("onReceive(" + context + " , " + StringUtils.from(intent) + " )");
            // Exactly one flag is true for the two registered actions; any other action leaves
            // both false.
            boolean screenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());

            if (screenOn) {
                stopForeground();
            }


            // A waiting override is used once and then reset, so later events reuse currentDelay
            // until a new override is set.
            if (LockScreenService.this.customDelay >= 0) {
                currentDelay = customDelay;
                customDelay = -1;
            } else {
                LOG.v("Using default delay of: " + LockScreenService.this.currentDelay);

            }

            if (screenOff) {
                AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (m != null) {
                    // A fixed request code together with FLAG_UPDATE_CURRENT makes each screen-off
                    // replace the previous pending intent rather than add another.
                    int privateRequestCode = 0;

                    pending = PendingIntent.getService(
                            context,
                            privateRequestCode,
                            new AppToLssIntent(context),
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // RTC_WAKEUP fires the restart even while the device sleeps; with currentDelay
                    // 0 it is due at once.
                    m.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + currentDelay, pending);

                } else {
                    LOG.e("Could not get alarm manager");
                }
            }

            // Turning the screen on before the alarm fires cancels the scheduled restart.
            if (screenOn && pending != null) {
                LOG.v("Cancel pending intent");
                pending.cancel();
            }

            // Runs for every received action, after the alarm has been scheduled or cancelled.
            updateLockscreen(screenOn, screenOff);
        }
    }
}
