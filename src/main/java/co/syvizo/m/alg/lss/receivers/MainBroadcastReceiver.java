/*
 * Acts on two lock-screen broadcast actions: a show action may start LockscreenActivity, and a
 * hide action raises a FinishMiluRequestEvent carrying a hide request. handleLockscreenBroadcast
 * returns true when it recognizes the intent, even when it then does nothing on purpose. It
 * returns false for a null intent or any other action, and onReceiveUyb reports that case as an
 * IllegalArgumentException. A show request is dropped while a MiluPause is active or the LOCK
 * add-on is not installed. It is also dropped while the screen is on and a lock-screen round was
 * already played, unless the trigger is NONE_POST_CALL.
 */
package co.syvizo.m.alg.lss.receivers;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.alg.lss.service.LockscreenTrigger;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.IntentPackableSet;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.application.util.StringUtils;

public class MainBroadcastReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(MainBroadcastReceiver.class, true);
    private static final LLog LOG_MILU_PAUSE = LLogImpl.getLogger(MainBroadcastReceiver.class, true);

    public MainBroadcastReceiver() {
        super(MainBroadcastReceiver.class.getSimpleName());
    }

    private boolean executeHide() {
        LOG.v("executeHide");

        MiluFinishArg arg = MiluFinishArg.hideRequest();
        FinishMiluRequestEvent.raise(arg);
        // Always true, because raising the event counts as consuming the hide broadcast.
        return true;
    }

    private boolean handleLockscreenBroadcast(Context aContext, Intent aIntent) {

        if (aIntent == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Intent must not be null"));
            return false;
        }

        boolean lockscreenActive = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCK).isInstalled();

        boolean hideIntent = "co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION".equals(aIntent.getAction());
        boolean showIntent = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION".equals(aIntent.getAction());

        // This check comes before the add-on and screen checks and blocks only show requests; hide
        // requests still go through during a pause.
        if (new MiluPause().isActive() && showIntent == true) {
            LOG.d("MiluPause isActive and showIntent - return now without lockscreen");
            LOG_MILU_PAUSE.d("MiluPause isActive and showIntent - return now without lockscreen");
            return true;
        }

        // Read before it is known whether it matters; only the screen-on branch below consults it.
        LockscreenTrigger lockscreenTrigger = LockscreenTrigger.extractFrom(aIntent);

        if (showIntent) {
            LOG.i("showIntent == true");

            if (!lockscreenActive) {
                LOG.i("lockscreenActive == false, not reacting to request from LSS");
                return true;
            }

            if (ScreenUtils.isScreenOn(aContext)) {

                LOG.i("isScreenOn - special logic required...");

                // If no lock-screen round has been played yet, control falls through to the start
                // below even though the screen is on.
                if (RoundDao.hasPlayed(PuzzleMode.LOCK_SCREEN)) {

                    if (lockscreenTrigger == LockscreenTrigger.NONE_POST_CALL) {

                        LOG.v("trigger == LockscreenTrigger.NONE_POST_CALL | show lockscreen");
                        return startLockscreenActivity(aContext, aIntent);

                    } else {
                         /*
                         Screen is on and a lock screen puzzle was already played:
                         only a post-call trigger shows the lock screen here.
                          */
                        LOG.d("Doing nothing!");
                        return true;
                    }
                }
            }

            // Reached when the screen is off, or when it is on but no lock-screen round has been
            // played.
            return startLockscreenActivity(aContext, aIntent);


        } else if (hideIntent) {
            LOG.v("hideIntent == true");
            return executeHide();
        }

        return false;
    }

    private boolean startLockscreenActivity(Context aContext, Intent aIntent) {
        LOG.v("startLockscreenActivity");
        IntentPackableSet intentPackableSet = new IntentPackableSet();
        // Whatever LockScreenService.extractAllInto finds in the broadcast is forwarded to the
        // activity through putInto on the launch intent.
        LockScreenService.extractAllInto(aIntent, intentPackableSet);
        LOG.i("IntentPackables from LSS: " + intentPackableSet.size());

        Intent launchIntent = new Intent(aContext, LockscreenActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity;
        // without it startActivity throws.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentPackableSet.putInto(launchIntent);
        aContext.startActivity(launchIntent);
        return true;
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // Before the application is ready, the intent goes to reschedule and no show or hide
        // happens in this call.
        if (isApplicationReady() == false) {
            reschedule(intent);
            return;
        }
        
        if (handleLockscreenBroadcast(context, intent)) {
            LOG.v("handleLockscreenBroadcast() == true | intent recognized");
            return; // Consumed Broadcast
        }

        ExceptionHandler.logAndSendException(new IllegalArgumentException(StringUtils.from(intent)));
    }


}
