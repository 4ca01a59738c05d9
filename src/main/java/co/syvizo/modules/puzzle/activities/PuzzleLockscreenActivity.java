/*
 * Lockscreen puzzle screen. It inflates the lock layout and, depending on isSecureKeyguardActive,
 * either makes it the activity content shown over the keyguard or adds it as a system alert
 * overlay that dismisses the keyguard. Quicklaunch is enabled only when the lockscreen extension
 * add-on is installed. Its doFinish removes any overlay before the base finish. Because it reports
 * LOCKSCREEN, the base class builds the lockscreen bottom bar, a real shoutbar and a dummy ad
 * controller.
 */
package co.syvizo.modules.puzzle.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.modules.lockscreen.theme.ThemeConfig;
import co.syvizo.modules.lockscreen.theme.ThemeConfigLockScreenLight;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Lockscreen
 */
public class PuzzleLockscreenActivity extends PuzzleBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleLockscreenActivity.class);

    /**
     * Window manager used for the alert lockscreen
     */
    private WindowManager activityWindowManager;

    @Override
    protected ViewGroup onUybCreateView(Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) this.getLayoutInflater().inflate(R.layout.lock, (ViewGroup) this.getWindow().findViewById(android.R.id.content), false);

        // This choice also decides whether activityWindowManager is set, which doFinish later
        // checks.
        if(isSecureKeyguardActive()) {
            LOG.i("Using normal lockscreen");

            // On this path the view is the activity content and activityWindowManager stays null,
            // so doFinish has no overlay to remove.
            this.setContentView(rootView);
            int FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            getWindow().addFlags(FLAGS);
        }
        else {
            LOG.i("Using alert lockscreen");
            // The activity window gets the same flags on both paths, even though the content here
            // is shown in a separate overlay.
            int FLAGS = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            getWindow().addFlags(FLAGS);

            // FLAG_NOT_TOUCH_MODAL lets touches outside the overlay reach windows behind it.
            // FLAG_SHOW_WHEN_LOCKED with FLAG_DISMISS_KEYGUARD puts it above the keyguard.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                    PixelFormat.TRANSLUCENT
            );

            this.activityWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // Added through the application's window manager, so the overlay must be removed
            // explicitly in doFinish.
            activityWindowManager.addView(rootView, params);
        }




        return rootView;
    }

    @Override
    protected QuicklaunchConfig getQuicklaunchConfig() {
        // The add-on is looked up when this is called, and onCreate calls it once.
        boolean isInstalled = AddOnFactory.getAddOnByIdentifier(AddOnIdentifier.LOCKSCREEN_EXT).isInstalled();
        return isInstalled ? QuicklaunchConfig.Enabled : QuicklaunchConfig.Disabled;
    }

    @Override
    protected ThemeConfig getThemeConfig() {
        return new ThemeConfigLockScreenLight();
    }

    @Override
    protected PUZZLE_MODE getPuzzleMode() {
        return PUZZLE_MODE.LOCK_SCREEN;
    }

    @Override
    protected ActiveOn getActiveOnType() {
        return ActiveOn.LOCKSCREEN;
    }

    @Override
    public void doFinish(FinishParameters finishedBy) {
        LOG.i("doFinish: " + finishedBy);

        // Null on the normal content-view path, so removal only runs for the alert overlay.
        if(this.activityWindowManager != null) {
            try {
                // A view that is no longer attached makes removeView throw
                // IllegalArgumentException. It is ignored so that the base doFinish still runs.
                activityWindowManager.removeView(getRootView());
            }
            catch (IllegalArgumentException ignored) { }
        }

        super.doFinish(finishedBy);
    }
}
