/*
 * Static helpers around one stored preference, the current bubbles tutorial step. Reads go through
 * getCurrentStep, which falls back to a placeholder step while the database is not ready. Writes
 * go through setCurrent or the write-if-absent path. The running/finished queries sort the stored
 * step into groups. configureBubbles picks the start state from a dev switch. After
 * registerWithBus, pack install echoes move the tutorial from step 06 or 07 to step 07 when the
 * bubbles pack installs successfully.
 */
package co.syvizo.m.boarding.bubbles.utils;

import android.content.Context;

import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.BoardingType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.getpacks.events.bus.PackEchoEvent;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.BUBBLES_END;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.BUBBLES_NOT_RELEVANT;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.BUBBLES_NOT_STARTED;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.NULL_POINTER_PREVENTION;
import static co.syvizo.m.boarding.bubbles.utils.BubblesStep.STEP_07_BUBBLES_LAUNCHER_WIZARD;

public class BubblesPreferenceWrapper
{
    private static final LLog LOG = LLogImpl.getLogger(BubblesPreferenceWrapper.class);

    /**
     * Only NOT_STARTED, END and NOT_RELEVANT count as not running. Every other step counts as
     * running, including NULL_POINTER_PREVENTION returned while the database is not ready.
     */
    public static boolean isBubblesRunning(Context context) {
        boolean isRunning = false;

        BubblesStep currentStep = getCurrentStep(context);
        if (currentStep == BUBBLES_NOT_STARTED) {
            LOG.i("inBubblesRunning() == false | " + currentStep);

        } else if (currentStep == BUBBLES_END) {
            LOG.i("inBubblesRunning() == false | " + currentStep);

        } else if(currentStep == BUBBLES_NOT_RELEVANT) {
            LOG.i("inBubblesRunning() == false | " + currentStep);
        } else {
            LOG.i("inBubblesRunning() == true | " + currentStep);
            isRunning = true;
        }

        return isRunning;
    }

    /** Marks bubbles as not relevant for users who already played rounds or installed non-demo packs, unless a step is already stored */
    public static void updateFromNonBubblesVersion() {
        LOG.fCall("updateFromNonBubblesVersion");

        // Rounds are checked first, and the pack DAO is only queried when no round was played.
        // Both branches have the same effect.
        if (RoundDao.hasPlayedBefore()) {
            LOG.v("RoundDao.hasPlayedBefore()");
            disableBubblesIfNotRunning();
        } else if (PackDao.hasOneOrMoreNonDemoPacksInstalled()) {
            LOG.v("RoundDao.hasPlayedBefore()");
            disableBubblesIfNotRunning();
        }
    }

    private static void disableBubblesIfNotRunning()
    {
        LOG.fCall("disableBubblesIfNotRunning");
        // The preference is only written when absent, so a stored step, whether in progress or
        // finished, is never overwritten here.
        if (ProxyPreferences.hasPreferenceNotPresent(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP)) {
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BUBBLES_NOT_RELEVANT.getValue());
        }
    }

    public static BubblesStep getCurrentStep(Context context)
    {
        BubblesStep result;

        // While the database is not ready the preference is not read at all, and the placeholder
        // step is returned instead.
        if (DbSingleton.isNotReady()) {
            LOG.e("DbSingleton.isNotReady()");
            result = NULL_POINTER_PREVENTION;
        } else {
            // An absent preference reads as NOT_STARTED's value. The stored int is then mapped
            // back to a step by fromInt.
            int stepIndex = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, BUBBLES_NOT_STARTED.getValue());
            result = BubblesStep.fromInt(stepIndex);
            LOG.fCallResult("getCurrentStep", result);
        }

        return result;
    }

    public static void setCurrent(Context context, BubblesStep bubblesStep)
    {
        LOG.fCall("setCurrent", bubblesStep);
        // Stores the step's int value, overwriting any step already stored.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_CURRENT_BUBBLES_STEP, bubblesStep.getValue());
    }

    public static int getBubblesPackID() {
       return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_BUBBLES_DEMO_PACK_ID);
    }

    public static boolean isBubblesNotFinished(Context context)
    {
        return !isBubblesFinished(context);
    }

    public static boolean isBubblesFinished(Context context)
    {
        boolean isFinished = true;

        // Finished means END or NOT_RELEVANT. NOT_STARTED and NULL_POINTER_PREVENTION both count
        // as not finished. The step may be read twice, once per comparison.
        if(getCurrentStep(context) == BUBBLES_END) {
            LOG.fCallResult("isBubblesFinished", BUBBLES_END);
        } else if(getCurrentStep(context) == BUBBLES_NOT_RELEVANT){
            LOG.fCallResult("isBubblesFinished", BUBBLES_NOT_RELEVANT);
        } else{
            isFinished = false;
        }

        return isFinished;
    }


    /** Configures the Bubble tutorial based on the DevSwitch */
    public static void configureBubbles(Context context)
    {
        LOG.fCall("configureBubbles");

        switch(DevSwitches.BOARDING.getBubblesVariant()) {
            case NormalOperation:
                LOG.d("BubblesVariant.NormalOperation");

                // After the first two checks only NOT_STARTED remains. Example: stored NOT_STARTED
                // with no rounds played gives only the lock screen setting and leaves the step at
                // NOT_STARTED. With rounds played, the step becomes NOT_RELEVANT.
                // NULL_POINTER_PREVENTION counts as running, so nothing happens.
                if (isBubblesFinished(context)) {
                    //everything is ok
                    LOG.i("isBubblesFinished(context) == true -> nothing to do");
                } else if(isBubblesRunning(context)) {
                    //everything is ok
                    LOG.i("isBubblesRunning(context) == true -> nothing to do");
                } else if(RoundDao.hasNeverPlayedBefore()) {
                    //Bubbles should be configured -> run them
                    LOG.i("RoundDao.hasNeverPlayedBefore() == true");
                    configureLockScreenAddon();
                } else {
                    LOG.i("RoundDao.hasNeverPlayedBefore() == false");
                    setCurrent(context, BUBBLES_NOT_RELEVANT);
                }

                break;
            // Unlike disableBubblesIfNotRunning, this overwrites any stored step, even one in
            // progress.
            case SkipAll:
                LOG.w("BubblesVariant.SkipAll");
                setCurrent(context, BUBBLES_NOT_RELEVANT);
                break;
            // Any other variant is reported, and the stored step is left unchanged.
            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException(DevSwitches.BOARDING.getBubblesVariant() + " is unknown."));
                break;
        }
    }

    private static void configureLockScreenAddon()
    {
        LOG.fCall("configureLockScreenAddon");

        boolean lsAddOnShouldBeActive;

        // The lock screen add-on is switched on only for the Vocab boarding type and switched off
        // for every other type.
        if (DevSwitches.BOARDING.getBoardingType() == BoardingType.Vocab) {
            lsAddOnShouldBeActive = true;
        } else {
            lsAddOnShouldBeActive = false;
        }

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_ACTIVATED, lsAddOnShouldBeActive);
    }

    public static void registerWithBus(Context context)
    {
        // Called when bubbles is not running, this reports an exception and registers no listener.
        // Otherwise a new listener holding this context is registered.
        if(!isBubblesRunning(context)) {
            ExceptionHandler.logAndSendException(new IllegalStateException("Please check if bubbles is running before calling this"));
        } else {
            UybEventBus.registerMe(new PackEchoEventListener(context));
        }
    }

    public static boolean isBubblesPackInstalled()
    {
        // Ids of 0 or below count as not installed without querying PackDao. For example, a stored
        // id of 0 gives false, while an id of 12 is checked with PackDao.
        return getBubblesPackID() <= 0 ? false : PackDao.isPackInstalled(getBubblesPackID());
    }

    public static void handlePackDownloadResult(PackInstallEcho installTaskInfo, Context context)
    {
        // The step is read before the null check, so it is read even when the echo is null.
        BubblesStep bubblesStep = BubblesPreferenceWrapper.getCurrentStep(context);

        if(installTaskInfo == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("handlePackDownloadResult( packDownloadInfo == null )"));
        } else {
            // Only steps 06 and 07 react to install echoes. At other steps, echoes are ignored.
            switch (bubblesStep) {
                case STEP_06_BUBBLES_GET_PACK:
                case STEP_07_BUBBLES_LAUNCHER_WIZARD:
                    if(installTaskInfo.isForPack(BubblesPreferenceWrapper.getBubblesPackID())) {
                        // Only a successful install of the bubbles pack advances the step to 07.
                        // At step 07 this rewrites the same value. A failed install leaves the
                        // step unchanged.
                        if(installTaskInfo.wasSuccessful()) {
                            BubblesPreferenceWrapper.setCurrent(context, STEP_07_BUBBLES_LAUNCHER_WIZARD);
                        }
                    } else {
                        LOG.w("Irrelevant download");
                    }

                    break;
                default:
                    break;
            }
        }
    }

    // #########################  Private Classes #######################
    private static class PackEchoEventListener implements PackEchoEvent.ReceiverBg
    {

        /**
         * Kept so the event callback can pass a context to handlePackDownloadResult.
         */
        private final Context context;

        private PackEchoEventListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onEventBackgroundThread(PackEchoEvent event)
        {
            // Events without a PackInstallEcho are ignored. Any preference write happens on the
            // thread that delivers this callback.
            if (event.has(PackInstallEcho.class)) {
                BubblesPreferenceWrapper.handlePackDownloadResult(event.get(PackInstallEcho.class), context);
            }
        }
    }

}
