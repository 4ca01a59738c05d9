/*
 * Launches the chosen app from the lock screen quicklaunch overlay and then reports a skip. The
 * base class fills the overlay, and this subclass adds no overlay setup of its own. On a selection
 * it records an analytics event and starts the app by package and activity class name. It then
 * notifies the skip listener with parameters built from the quicklaunch. That notice is sent even
 * when the quicklaunch is null or the launch threw ActivityNotFoundException.
 */
package co.syvizo.modules.puzzle.bottombar.quicklaunch;

import android.content.ActivityNotFoundException;
import android.content.Context;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.util.LoadingScreenUtils;
import co.syvizo.modules.analytics.events.LockScreenEvent;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.SkipListener;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerBase;

/**
 * Quicklaunch Controller for Lockscreen
 */
public class QuicklaunchControllerLockscreen extends QuicklaunchControllerBase {


    private static final LLog LOG = LLogImpl.getLogger(QuicklaunchControllerLockscreen.class);
    private final SkipListener mSkipListener;


    public QuicklaunchControllerLockscreen(Context context, SkipListener skipListener, QuicklaunchConfig quicklaunchConfig) {
        super(context, quicklaunchConfig);
        this.mSkipListener = skipListener;


    }

    @Override
    protected void onRegisterQuicklaunchOverlay(QuicklaunchOverlay quicklaunchOverlay) {
        //Nothing to set up here
    }

    /**
     * Executes an {@link Quicklaunch} and notifies the skip listener.
     *
     * @param quicklaunch A registered launch for any app.
     */
    public void onQuicklaunchSelection(Quicklaunch quicklaunch) {

        // The analytics event is sent before the null check, so it fires for a null quicklaunch
        // too.
        new LockScreenEvent().executeQuicklaunch(quicklaunch);

         /* Execute Quicklaunch */
        if (quicklaunch != null) {
            try {
                // The app is started with the application context. A missing activity is logged
                // and reported, and the skip still follows.
                LoadingScreenUtils.startLauncher(quicklaunch.getIntentPackageName(), quicklaunch.getIntentActivityClassName(), getContext().getApplicationContext());
            } catch (ActivityNotFoundException e) {
                LOG.e("FATAL: On this point, we shouldn't get this kind of Exception!");
                ExceptionHandler.logAndSendException(e);
            }
        } else {
            LOG.e("Quicklauncher for is null!");
        }

        if (mSkipListener != null) {
            // Reached on every path, including a null quicklaunch and a failed launch.
            mSkipListener.executedSkip(SkipParameters.fromQuicklaunch(quicklaunch));
        } else {
            LOG.e("skipListener is null!");
        }

    }


}
