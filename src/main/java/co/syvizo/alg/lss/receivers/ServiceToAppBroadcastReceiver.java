/*
 * Offers each broadcast to three handlers in a fixed order (lockscreen show or hide, pack install
 * echo, sync echo) and stops at the first that claims it. The lockscreen handler claims every show
 * or hide intent even when it decides to do nothing, so such intents never reach the echo
 * handlers. Showing copies the service's packables into a ShowLockscreenIntent and starts that
 * activity; hiding raises a finish event. An intent no handler claims is reported through
 * ExceptionHandler rather than thrown.
 */
package co.syvizo.alg.lss.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackableSet;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.alg.intent.LssHideBroadcast;
import co.syvizo.alg.intent.LssShowBroadcast;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.lss.service.LockscreenTrigger;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.synchronization.events.bus.SyncEchoEvent;
import co.syvizo.m.synchronization.objects.SyncEcho;

/**
 * Receives broadcasts from the {@link co.syvizo.alg.lss.service.LockScreenService} and handles them
 * in the UYB app process: shows or hides the lockscreen, or posts pack and sync echoes
 * via {@link UybEventBus#post(Object)}.
 */
public class ServiceToAppBroadcastReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(ServiceToAppBroadcastReceiver.class);

    public ServiceToAppBroadcastReceiver() {
        super(UybBroadcastReceiverIdent.SERVICE_TO_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Application setup runs before any handler, since the handlers read preferences and DAOs.
        ApplicationInitHelper.initApplication(context, ApplicationInitHelper.CallOrigin.Foreground);

        if(handleLockscreenBroadcast(context, intent)) {
            LOG.v("handleLockscreenBroadcast() == true | intent recognized");
        }
        else if(handlePackEchoBroadcast(intent)) {
            LOG.v("handlePackEchoBroadcast() == true | intent recognized");
        }
        else if(handleSyncEchoBroadcast(intent)) {
            LOG.v("handleSyncEchoBroadcast() == true | intent recognized");
        }
        else {
            // Unrecognised intents are reported as an IllegalArgumentException but not thrown, so
            // onReceive still returns normally.
            ExceptionHandler.logAndSendException(new IllegalArgumentException(StringUtils.from(intent)));
        }
    }


    private boolean handlePackEchoBroadcast(Intent intent) {
        // A null echo means the intent is not claimed, and onReceive tries the next handler.
        PackInstallEcho echo = PackInstallEcho.tryExtractFrom(intent);

        if(echo != null) {
            PackEchoEvent event = new PackEchoEvent(echo);
            UybEventBus.getDefault().post(event);
            return true;
        }

        return false;
    }

    private boolean handleSyncEchoBroadcast(Intent intent) {
        // Last handler in the chain; returning false here leads to the error report.
        SyncEcho echo = SyncEcho.tryExtractFrom(intent);

        if(echo != null) {
            SyncEchoEvent event = new SyncEchoEvent(echo);
            UybEventBus.getDefault().post(event);
            return true;
        }

        return false;
    }


    private boolean handleLockscreenBroadcast(Context context, Intent intent) {

        // A missing preference counts as activated, so show requests are honoured by default.
        boolean isLockscreenActivated = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_ACTIVATED, true);

        final boolean isHideIntent = LssHideBroadcast.isIntent(intent);
        final boolean isShowIntent = LssShowBroadcast.isIntent(intent);

        // Extracted for every intent, but only used on the screen-on show path.
        LockscreenTrigger trigger = LockscreenTrigger.extractFrom(intent);

        // If an intent matched both checks, show wins because it is tested first.
        if(isShowIntent) {

            LOG.i("showIntent == true");

            if(isLockscreenActivated) {

                // With the screen on, a show request after a lock-screen round has been played
                // goes through only for the NONE_POST_CALL trigger; any other trigger returns true
                // without showing. If no round has been played yet, the request falls through to
                // the pack check below, as it does with the screen off.
                if(isScreenOn(context)) {

                    LOG.i("isScreenOn - special logic required...");

                    if(RoundDao.hasPlayed(PuzzleMode.LOCK_SCREEN) == true) {
                        if(trigger == LockscreenTrigger.NONE_POST_CALL) {
                            LOG.v("trigger == LockscreenTrigger.NONE_POST_CALL | show lockscreen");
                            return executeShow(context, intent);
                        }
                        else {
                            LOG.d("Doing nothing!");
                            return true;
                        }
                    }
                }


                // Showing needs at least one installed pack; without one the request is still
                // claimed.
                if(PackDao.hasPacksInstalled()) {
                    return executeShow(context, intent);
                }
                else {
                    LOG.w("PackDao.hasPacksInstalled() == false, will not show lockscreen");
                    return true;
                }
            }
            else {
                LOG.i("lockscreenActive == false, not reacting to request from LSS");
                return true;
            }
        }
        else if(isHideIntent) {
            LOG.v("hideIntent == true");
            return executeHide();
        }

        // Neither show nor hide, so onReceive goes on to the echo handlers.
        return false;
    }



    /**
     * Returns true whenever the state cannot be read (no context, no PowerManager, or an
     * exception), which sends show requests down the stricter screen-on path.
     */
    public static boolean isScreenOn(Context context) {

        if(context == null) {
            LOG.e("No context, not showing lockscreen to be sure");
            return true;
        }

        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        if (powerManager == null) {
            ExceptionHandler.logAndSendException(new NoPowerManagerException("ServiceToApp", "isScreenOn", ""));
            return true;
        }

        try {
            return powerManager.isScreenOn();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return true;

    }

    private boolean executeShow(final Context context, Intent intentFromLss) {

        LOG.fCall("executeShow");
        final IntentPackableSet packableSet = new IntentPackableSet();

        // Packables the service attached to its intent are copied through the set into the
        // activity intent.
        LockScreenService.extractAllInto(intentFromLss, packableSet);
        LOG.i("IntentPackables from LSS: " + packableSet.size());

        final ShowLockscreenIntent showLockscreenIntent = ShowLockscreenIntent.create(context);

        packableSet.putInto(showLockscreenIntent);

        context.startActivity(showLockscreenIntent);
        return true;
    }

    private boolean executeHide() {
        LOG.fCall("executeHide");
        // Hiding is requested through an event carrying a hide argument, not by starting an
        // activity.
        FinishMiluRequestEvent.raise(MiluFinishArg.hideRequest());
        return true;
    }
}
