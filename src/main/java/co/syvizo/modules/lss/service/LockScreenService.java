/*
 * Background service that decides whether the app may show its lockscreen, and broadcasts a show
 * or hide message to the app. The decision runs each time the screen turns on or off or an alarm
 * clock alert arrives. onCreate registers receivers for screen actions, alarm alerts and phone
 * state, plus a call-state listener. Those receivers call updateLockscreen, which asks
 * mayShowLockScreen for a reason and sends the matching broadcast through sendToApp. Arguments
 * sent by the app arrive in onStartCommand and are queued for the show broadcast. The call state,
 * the ringing window and the pending screen-off alarm are fields shared by these receivers.
 */
package co.syvizo.modules.lss.service;

import android.annotation.SuppressLint;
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import co.syvizo.constants.ConstantsLockscreen;
import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.analytics.tracers.LockscreenTracer;
import co.syvizo.modules.ccc.intents.lss.AppToServiceIntent;
import co.syvizo.modules.ccc.intents.lss.LssHideBroadcast;
import co.syvizo.modules.ccc.intents.lss.LssShowBroadcast;
import co.syvizo.modules.ccc.intents.lss.ServiceToAppIntent;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.lss.exceptions.LockscreenOnDestroyException;
import co.syvizo.modules.lss.exceptions.ScreenOffAndOnException;
import co.syvizo.modules.lss.misc.LockscreenServiceControl;

import java.util.List;
import java.util.LinkedList;
import java.util.Queue;

@SuppressLint("NewApi")
public class LockScreenService extends Service {

    private final static LLogExternal LOG = LLogExternal.getLogger(LockScreenService.class);

    private static final int FOREGROUND_ID = 1337;
    private ActionScreenBroadcastReceiver actionScreenReceiver;
    private AlarmBroadcastReceiver alarmReceiver;
    private PhoneStateBroadcastReceiver phoneStateReceiver;
    private TelephonyListener phoneStateListener;
    /**
     * True while the phone is ringing or off-hook. Written through setCalling by both the
     * phone-state receiver and the listener.
     */
    private boolean calling;
    /**
     * Epoch millis until which an alarm counts as ringing. It is 0 at start, so no ringing window
     * is active.
     */
    private long ringingTime;
    /**
     * -1 means no override. A value of 0 or more replaces currentDelay at the next screen event
     * and is then cleared.
     */
    private long customDelay = -1;
    /**
     * Delay in ms between screen off and the alarm that sends an AppToServiceIntent to this
     * service. 0 fires it at once.
     */
    private long currentDelay = 0;
    /**
     * Last screen-off alarm, kept so that a screen-on event can cancel it.
     */
    private PendingIntent pending;
    private static String alarmAlertLastAction = "";

    private long debug_lastSendBroadcast;
    private long debug_lastScreenOffTime;
    /**
     * Set when the instance is created. sendToApp reports the time since then as the service
     * lifetime.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * Filled by onStartCommand and handed to each show broadcast.
     */
    private final Queue<LockscreenArgs> lockscreenExtrasQueue = new LinkedList<>();


    /**
     * From Android docs:
    MODE_NORMAL	Constant to identify normal audio operation mode, i.e. the phone is neither ringing nor in a call AudioSystem
    MODE_RINGTONE	Constant to identify ringtone audio operation mode: the phone is ringing AudioSystem
    MODE_IN_CALL	Constant to identify call audio operation mode: a call is in progress AudioSystem
    MODE_IN_COMMUNICATION	Constant to identify communication audio operation mode: a VoIP communication is in progress
    */
    private NoLockscreenReason mayShowLockscreen(boolean screenIsOn, boolean screenIsOff) {
        // Checks run in this order: audio mode, UI mode type, a running service whose component
        // name contains NavigationService, then SIM lock state. The first blocking condition wins.
        // A missing system service yields its own *_IS_NULL reason instead of a show.
        NoLockscreenReason noLockscreenReason;

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audio != null) {
            switch (audio.getMode()) {
                case AudioManager.MODE_RINGTONE:
                    // The phone is ringing
                    noLockscreenReason = NoLockscreenReason.AUDIO_SERVICE_RINGTONE;
                    break;

                case AudioManager.MODE_IN_CALL:
                    // Caller  is in conversation
                    noLockscreenReason = NoLockscreenReason.AUDIO_SERVICE_IN_CALL;
                    break;

                case AudioManager.MODE_IN_COMMUNICATION:
                    // VoIP communication in progress
                    noLockscreenReason = NoLockscreenReason.AUDIO_SERVICE_IN_COMMUNICATION;
                    break;

                // Normal audio mode, or any mode not listed, falls through to the device-mode
                // checks.
                default : {
                    UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

                    if(uiModeManager != null) {
                        int currentModeType = uiModeManager.getCurrentModeType();

                        if(currentModeType == Configuration.UI_MODE_TYPE_CAR) {
                            noLockscreenReason = NoLockscreenReason.UI_MODE_SERVICE_CAR;
                        }
                        else if(currentModeType == Configuration.UI_MODE_TYPE_DESK) {
                            noLockscreenReason = NoLockscreenReason.UI_MODE_SERVICE_DESK;
                        }
                        else if(currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                            noLockscreenReason = NoLockscreenReason.UI_MODE_SERVICE_TELEVISION;
                        }
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && currentModeType == Configuration.UI_MODE_TYPE_APPLIANCE) {
                            noLockscreenReason = NoLockscreenReason.UI_MODE_SERVICE_APPLIANCE;
                        }
                        else {

                            // TODO: Test me
                            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

                            if(manager != null) {
                                // Integer.MAX_VALUE asks for as many running services as the
                                // platform will report.
                                List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);

                                if(services != null) {
                                    for(ActivityManager.RunningServiceInfo info : services) {
                                        if(info.service != null && info.service.flattenToString() != null) {
                                            // Substring match on the flattened component name: any
                                            // package or class containing NavigationService
                                            // blocks.
                                            if(info.service.flattenToString().contains("NavigationService")) {
                                                LOG.d("NAVIGATION RUNNING");
                                                noLockscreenReason = NoLockscreenReason.ACTIVITY_SERVICE_NavigationService_InServiceName;
                                                return noLockscreenReason;
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                return NoLockscreenReason.ACTIVITY_SERVICE_IS_NULL;
                            }

                            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                            if(tm != null) {
                                int simState = tm.getSimState();

                                if(simState == TelephonyManager.SIM_STATE_PIN_REQUIRED) {
                                    noLockscreenReason = NoLockscreenReason.TELEPHONY_SERVICE_PIN_REQUIRED;
                                }
                                else if(simState == TelephonyManager.SIM_STATE_PUK_REQUIRED) {
                                    noLockscreenReason = NoLockscreenReason.TELEPHONY_SERVICE_PUK_REQUIRED;
                                }
                                else if(simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED) {
                                    noLockscreenReason = NoLockscreenReason.TELEPHONY_SERVICE_NETWORK_LOCKED;
                                }
                                else {
                                    // Reached only when no earlier check blocked and the SIM is in
                                    // none of the three locked states.
                                    return NoLockscreenReason.NONE_DO_SHOW;
                                }
                            }
                            else {
                                return NoLockscreenReason.TELEPHONY_SERVICE_IS_NULL;
                            }
                        }
                    }
                    else {
                        return NoLockscreenReason.UI_MODE_SERVICE_IS_NULL;
                    }
                }
            }
        }
        else {
            return NoLockscreenReason.AUDIO_SERVICE_IS_NULL;
        }
        // Holds the reason set by whichever branch did not return early.
        return noLockscreenReason;
    }

    /*
    * Returns NONE_DO_SHOW if a lockscreen may be shown,
    * otherwise the reason why no lockscreen is shown
    */
    private NoLockscreenReason mayShowLockScreen(boolean on, boolean off) {

        // Service-local states are checked before the system checks. Within the ringing window
        // after an alarm alert the answer is UYB_RINGING; after that, an active call gives
        // UYB_CALLING.
        if(!isRingingTimeOver()) {
            return NoLockscreenReason.UYB_RINGING;
        }

        if(calling) {
            return NoLockscreenReason.UYB_CALLING;
        }

        return mayShowLockscreen(on, off);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        // Registration happens once per instance, and onDestroy unregisters each registered
        // receiver and the listener.
        registerPhoneEvents();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppToServiceIntent infoIntent = AppToServiceIntent.tryExtractFromIntent(intent, this);
        if (infoIntent != null) {
            LockscreenArgs args = new LockscreenArgs(infoIntent);
            // Args with no field set are not queued; the start still returns the base result.
            if (args.hasAnyValue() == false) return super.onStartCommand(intent, flags, startId);

            lockscreenExtrasQueue.add(args);
            LOG.i("Received custom args: " + args.toString());
        }

        // Returns the base Service class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Each receiver is unregistered only if it was created. A failure skips the rest of this
        // block and is reported as the cause of a LockscreenOnDestroyException. The restart below
        // still runs.
        try {
            if (actionScreenReceiver != null) {
                unregisterReceiver(actionScreenReceiver);
            }
            if (alarmReceiver != null) {
                unregisterReceiver(alarmReceiver);
            }
            if (phoneStateReceiver != null) {
                unregisterReceiver(phoneStateReceiver);
            }
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && phoneStateListener != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
            Exception exc = new LockscreenOnDestroyException();
            exc.initCause(e);
            ExceptionHandler.logAndSendException(exc);
        }

        LOG.e("onDestroy called");

        ExceptionHandler.logAndSendException(new LockscreenOnDestroyException(
                "Tracking exception, might remove later again"));

        // Arms the one-minute alarm that starts the service again after it is destroyed.
        LockscreenServiceControl.restartTrigger(this);
    }

    private void registerPhoneEvents() {
        registerForScreenActions();
        registerForAlarmAlerts();
        registerForPhoneStateChanges();
    }

    private void registerForScreenActions() {
        actionScreenReceiver = new ActionScreenBroadcastReceiver();

        // One receiver handles both ON and OFF and tells them apart by action.
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);

        registerReceiver(actionScreenReceiver, screenStateFilter);

    }

    private void registerForAlarmAlerts() {
        alarmReceiver = new AlarmBroadcastReceiver();
        IntentFilter filterAlarm = new IntentFilter();

        // Every action listed in ConstantsLockscreen.ALARM_ALERT_ACTIONS goes to the same
        // receiver.
        for (String action : ConstantsLockscreen.ALARM_ALERT_ACTIONS) {
            filterAlarm.addAction(action);
        }
        registerReceiver(alarmReceiver, filterAlarm);
    }

    private void registerForPhoneStateChanges() {
        this.phoneStateReceiver = new PhoneStateBroadcastReceiver();

        // Call state is observed twice: through this broadcast and through the listener below.
        // Both only call setCalling, so a duplicate event repeats the same update.
        IntentFilter phoneStateChangedIntentFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(phoneStateReceiver, phoneStateChangedIntentFilter);

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // Without a TelephonyManager only the broadcast path is active and phoneStateListener
        // stays null, which onDestroy checks.
        if(telephonyManager != null) {
            this.phoneStateListener = new TelephonyListener();

            int events = PhoneStateListener.LISTEN_CALL_STATE;

            telephonyManager.listen(phoneStateListener, events);
        }
    }

    private void updateLockscreen(boolean screenIsOn, boolean screenIsOff) {
        if (screenIsOff) {
            debug_lastScreenOffTime = System.currentTimeMillis();
        }
        // Both flags true is reported as ScreenOffAndOnException, but the decision below still
        // runs.
        if (screenIsOff && screenIsOn) {
            ExceptionHandler.logAndSendException(new ScreenOffAndOnException());
        }

        NoLockscreenReason noLockscreenReason = mayShowLockScreen(screenIsOn, screenIsOff);

        // Any reason other than NONE_DO_SHOW leads to a hide broadcast carrying that reason.
        if (noLockscreenReason == NoLockscreenReason.NONE_DO_SHOW) {
            sendToApp(new LssShowBroadcast(lockscreenExtrasQueue));
        } else {
            // TODO: Maybe also send a dismissBroadcast
            sendToApp(new LssHideBroadcast(noLockscreenReason));
        }
    }

    private void sendToApp(ServiceToAppIntent intent) {
        // Stamps timing values on every message sent this way: lifetime since startTime, last
        // screen-off time and this send time.
        debug_lastSendBroadcast = System.currentTimeMillis();
        long how_long_alive = (System.currentTimeMillis() - startTime);
        intent.setServiceLifetime(how_long_alive);
        intent.setLastScreenOffTime(debug_lastScreenOffTime);
        intent.setLastSendBroadcast(debug_lastSendBroadcast);
        sendBroadcast(intent);
    }

    public void setCalling(boolean callingState) {
        // Entering a call sends a hide broadcast with UYB_CALLING at once. Leaving a call sends
        // nothing, and the next screen or alarm event decides again. This broadcast does not go
        // through sendToApp, so it carries no timing stamps.
        this.calling = callingState;

        if (calling) {
            sendBroadcast(new LssHideBroadcast(NoLockscreenReason.UYB_CALLING));
        }
    }

    private boolean isRingingTimeOver() {
        // Strictly before now counts as over. For an alarm at time t, ringingTime is t + 10000, so
        // the answer is UYB_RINGING until t + 10000.
        return ringingTime < System.currentTimeMillis();
    }

    @SuppressLint("NewApi")
    private void stopForeground() {
        // Passing true also removes the foreground notification, if there is one.
        stopForeground(true);
    }

    private class AlarmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs before the screen check, so updateLockscreen below sees UYB_RINGING and sends a
            // hide broadcast.
            increaseRingingTime();

            boolean screenOff = false;
            // If PowerManager is missing or throws, screenOff stays false and the screen is
            // treated as on.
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
            updateLockscreen(!screenOff, screenOff);
        }

        private void increaseRingingTime() {
            long now = System.currentTimeMillis();
            ringingTime = now + 10000;
        }
    }

    private class ActionScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                LockscreenTracer.screenOnLs();

                boolean screenOff = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
                boolean screenOn = Intent.ACTION_SCREEN_ON.equals(intent.getAction());


                if (screenOn) {
                    // A screen-on event takes the service out of the foreground state.
                    stopForeground();
                }

                // A pending customDelay applies once. It becomes currentDelay and is reset to -1,
                // and later events keep that delay.
                if (customDelay >= 0) {
                    currentDelay = customDelay;
                    customDelay = -1;
                }

                if (screenOff) {
                    debug_lastScreenOffTime = System.currentTimeMillis();
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        int privateRequestCode = 0;
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so
                        // each screen-off replaces the previous alarm. When the alarm fires,
                        // onStartCommand receives an AppToServiceIntent.
                        pending = PendingIntent.getService(context, privateRequestCode, new AppToServiceIntent(context), PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + currentDelay, pending);

                    }
                }
                // A screen-on event before the alarm fires cancels it. The field keeps the
                // cancelled PendingIntent.
                if (screenOn && pending != null) {
                    pending.cancel();
                }

                // Runs after the alarm bookkeeping, for both screen-on and screen-off events.
                updateLockscreen(screenOn, screenOff);
            } else {
                ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(LockScreenService.class));
            }
        }
    }

    private class PhoneStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String newState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);

            // Both RINGING and OFFHOOK count as calling. A missing state extra (null) is also not
            // IDLE, so it counts as calling too.
            boolean callingInProgress = !TelephonyManager.EXTRA_STATE_IDLE.equals(newState);

            setCalling(callingInProgress);
        }

    }

    private class TelephonyListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any state other than idle, that is ringing or off-hook, counts as a call.
            boolean callingInProgress = state != TelephonyManager.CALL_STATE_IDLE;

            setCalling(callingInProgress);
        }
    }
}
