/*
 * Loading-screen variant of the shared puzzle activity that shows its layout as a full-screen
 * system alert overlay instead of as normal activity content. onCreate writes a bottom bar config
 * into the launch intent before the base onCreate runs. onUybCreateView inflates the layout and
 * adds it to the window manager, keeping both references so removeLayoutCustom can take the
 * overlay down. A configuration change removes the overlay first, lets the base class handle the
 * change, then re-renders. Turning the screen off posts a finished event on the event bus.
 */
package co.syvizo.m.alg.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenActivity extends MiluBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenActivity.class, true);

    // ------------------------------------------------------------------------------------------------
    // View reference which correspond to the layouts and subviews
    // ------------------------------------------------------------------------------------------------

    private ViewGroup rootView;
    /**
     * Set in onUybCreateView; removeLayoutCustom must remove the view through this same manager.
     */
    private WindowManager activityWindowManager;

    // ------------------------------------------------------------------------------------------------
    // Method implementation
    // ------------------------------------------------------------------------------------------------

    public LoadingScreenActivity() {
        super(LoadingScreenActivity.class.getSimpleName());
    }

    @Override
    protected PuzzleMode getPuzzleMode() {
        return PuzzleMode.LOADING_SCREEN;
    }

    private BottomBarConfig buildBottomBarConfig() {
        LOG.v("buildBottomBarConfig");
        // Bottom bar is shown with a skip control but without app shortcuts.
        BottomBarConfigBuilder builder = BottomBarConfigBuilder.visible();
        builder.withAppShortCuts(false);
        builder.withSkip(true);
        return builder.build();
    }

    @Override
    protected ClockConfig getClockConfig() {
        return ClockConfig.hidden();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        scopeItemIterator = null;
        LOG.d("onCreate()");
        // Must come before super.onCreate, since the config is carried in the intent.
        buildBottomBarConfig().putInto(getIntent()); // pass on
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getThemeResourceId() {
        return R.style.LoadingScreen;
    }

    @Override
    protected ViewGroup onUybCreateView() {
        LOG.v("onUybCreateView");
        // The content view is passed only for layout parameters; attachToRoot is false because the
        // view is added to the window manager below instead.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.milu_layout, (ViewGroup) getWindow().findViewById(android.R.id.content), false);

        // Contrary to lockscreen, here we do a custom binding of OVERLAY_TYPE to window
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        activityWindowManager = (WindowManager) getApplicationContext().getSystemService(Activity.WINDOW_SERVICE);

        // Adding a TYPE_SYSTEM_ALERT window requires the app to hold Android's system alert window
        // permission.
        activityWindowManager.addView(rootView, params);

        return rootView;
    }

    @Override
    public void onScreenOff() {
        LOG.v("onScreenOff");
        UybEventBus.getDefault().post(MiluFinishedEvent.createForScreenOff());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOG.i("onConfigurationChanged( " + newConfig + " )");
        // The overlay is detached before the base class reacts, and reRenderLayout runs only after
        // it.
        removeLayoutCustom();
        super.onConfigurationChanged(newConfig);
        reRenderLayout();
    }

    @Override
    protected void onStart() {
        LOG.v("onStart");
        super.onStart();
    }

    @Override
    protected void removeLayoutCustom() {
        LOG.v("removeLayoutCustom");

        // removeView throws if the view is not attached or the manager was never set; the error is
        // logged and reported, not rethrown, so the base cleanup below still runs.
        try {
            activityWindowManager.removeView(rootView);
            LOG.i("activityWindowManager.removeView(rootView)");
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        super.removeLayoutCustom();
    }
}
