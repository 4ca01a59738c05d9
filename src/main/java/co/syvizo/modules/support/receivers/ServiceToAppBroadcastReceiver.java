/*
 * Turns broadcasts from the lockscreen service into app actions once the application has been
 * initialised. A show broadcast may start the lockscreen activity, and a hide broadcast is re-sent
 * as a local broadcast inside the app. onReceive reports an unknown type whenever
 * handleLockscreenBroadcast returns false, which happens for intents that are neither kind or when
 * no local broadcast manager is available. A show broadcast that is deliberately ignored still
 * counts as handled.
 */
package co.syvizo.modules.support.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PuzzleRoundDao;
import co.syvizo.exceptions.ContextNullInOnReceiveException;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.debug.QualityHelper;
import co.syvizo.modules.ccc.intents.lss.LssHideBroadcast;
import co.syvizo.modules.ccc.intents.lss.LssShowBroadcast;
import co.syvizo.modules.ccc.intents.lss.ShowLockscreenIntent;
import co.syvizo.modules.lockscreen.exceptions.NoPowerManagerException;
import co.syvizo.modules.log.IntentLogHelper;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.lss.service.NoLockscreenReason;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.support.application.ApplicationInitHelper;

public class ServiceToAppBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "co.syvizo.modules.support.receivers.LockscreenToAppBroadcastReceiver_ACTION";

    private static final LLog LOG = LLog.getLogger(ServiceToAppBroadcastReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.v("onReceive(" + context + " , " + IntentLogHelper.toLogString(intent) + ")");

        // All later steps use the application context; a null one is reported and the intent is
        // dropped.
        Context application = context.getApplicationContext();
        if (application == null) {
            ExceptionHandler.logAndSendException(new ContextNullInOnReceiveException(ServiceToAppBroadcastReceiver.class));
        } else {
            ApplicationInitHelper.onCreate(application, ApplicationInitHelper.CallOrigin.Foreground);

            if (handleLockscreenBroadcast(application, intent)) {
                LOG.v("handled LS broadcast");
            } else {
                LOG.e("Not a compatible intent to be handled by this controllers static helpers");
                ExceptionHandler.logAndSendException(new ServiceToAppUnkownTypeException());
            }
        }
    }

    private boolean handleLockscreenBroadcast(Context context, Intent intentBroadcast) {
        QualityHelper.parseServiceIntent(intentBroadcast);

        // The lockscreen counts as enabled while the preference is unset (default true).
        boolean lockscreenUsage = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_ACTIVATED, true);

        boolean isHideAction = LssHideBroadcast.isIntent(intentBroadcast);
        boolean isShowAction = LssShowBroadcast.isIntent(intentBroadcast);


        if (isShowAction) {
            if (lockscreenUsage) {
                // With the screen on and two or more lock-screen puzzle rounds, the show is
                // skipped. With a count of 0 or 1, the screen state does not matter.
                if (!isScreenOn(context) || PuzzleRoundDao.getCount(PUZZLE_MODE.LOCK_SCREEN) <= 1) {
                    // Nothing is shown without at least one pack, yet the broadcast still returns
                    // true as handled.
                    if (PackDao.count() > 0) {
                        return executeShow(context, intentBroadcast);
                    } else {
                        LOG.w("Not showing lockscreen if not packs are available");
                        return true;
                    }
                }

            } // if lockscreen usage
            return true;

        } else if (isHideAction) {
            return executeHide(context, intentBroadcast);
        }

        // Not a lockscreen broadcast
        return false;
    }

    /**
     * Every failure path answers "screen on", which blocks the show unless the puzzle-round count
     * is 0 or 1.
     */
    private static boolean isScreenOn(Context context) {
        if (context == null) {
            LOG.e("No context, not showing lockscreen to be sure");
            return true;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            final NoPowerManagerException exc = new NoPowerManagerException("ServiceToApp", "isScreenOn", "");
            ExceptionHandler.logAndSendException(exc);
            return true; // return true to be on the safe side
        } else {
            try {
                return powerManager.isScreenOn();
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
                return true;
            }
        }
    }


    private boolean executeShow(Context context, Intent rawIntent) {
        ShowLockscreenIntent showLockscreenIntent = ShowLockscreenIntent.createOrExtractIntent(context, rawIntent);
        context.startActivity(showLockscreenIntent);
        return true;
    }

    private boolean executeHide(Context context, Intent rawIntent) {
        // If rawIntent cannot be turned into a typed hide broadcast, one with reason ERROR is
        // built, so a hide broadcast is sent either way.
        LssHideBroadcast typedIntent = LssHideBroadcast.tryExtractFrom(rawIntent);
        if (typedIntent == null) {
            LOG.e("typedIntent was NULL in executeHide()");
            typedIntent = new LssHideBroadcast(NoLockscreenReason.ERROR);
        }

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // A null manager returns false, which onReceive then reports as an unknown type.
        if (lbm != null) {
            LOG.v("executeHide()");
            lbm.sendBroadcast(typedIntent);
            return true;
        } else {
            return false;
        }
    }

}
