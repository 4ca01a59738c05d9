/*
 * Shows the loading screen as a full-screen overlay window rather than inside the activity's own
 * content view. onCreate writes the puzzle mode, clock, quicklaunch, bottom bar, theme and
 * progress bar settings into the launching intent before calling the base class, which reads that
 * intent while it builds the view and the puzzle logic. onUybCreateView inflates the shared layout
 * and adds it straight to the window manager, and onDestroy takes it off again. A screen-off
 * receiver is created after the base setup, registered in onResume and unregistered in onDestroy.
 */
package co.syvizo.alg.activities;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.PracticeProgressBarConfig;
import co.syvizo.m.alg.misc.QuicklaunchConfig;
import co.syvizo.m.alg.misc.ScreenOffBroadcastReceiverForMalu;
import co.syvizo.alg.theme.MiluThemeLoadingScreen;

public class A9020_LoadingScreenActivity extends MiluBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(A9020_LoadingScreenActivity.class);

    private ViewGroup rootView;
    private WindowManager activityWindowManager;
    private ScreenOffBroadcastReceiverForMalu screenOffBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        LOG.v("onCreate()");

        // Every setting must be in the intent before super.onCreate, because the base class
        // extracts the mode and builds the view holder from getIntent() there.
        PuzzleMode.LOADING_SCREEN.putInto(getIntent());
        ClockConfig.hidden().putInto(getIntent());
        QuicklaunchConfig.hidden().putInto(getIntent());

        BottomBarConfig bottomBarConfig = buildBottomBarConfig();
        bottomBarConfig.putInto(getIntent());
        MiluThemeLoadingScreen.create().putInto(getIntent());
        PracticeProgressBarConfig.hidden().putInto(getIntent());


        super.onCreate(savedInstanceState);

        // Created in onCreate so it already exists when onResume, which always follows onCreate,
        // registers it.
        screenOffBroadcastReceiver = ScreenOffBroadcastReceiverForMalu.createFor(this);
    }

    /**
     * Loading screen bar: skip button on, app shortcuts off.
     */
    private BottomBarConfig buildBottomBarConfig() {
        BottomBarConfigBuilder bottomBarConfigBuilder = BottomBarConfigBuilder.visible();
        bottomBarConfigBuilder.withAppShortCuts(false);
        bottomBarConfigBuilder.withSkip(true);
        return bottomBarConfigBuilder.build();
    }

    @Override
    protected ViewGroup onUybCreateView(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        // The content view is passed only so the inflated root gets proper layout params;
        // attachToRoot is false, so the view is not placed in the activity's content and is shown
        // only through the window manager below.
        rootView = (ViewGroup) layoutInflater.inflate(
                R.layout.milu_base_layout, (ViewGroup) this.getWindow().findViewById(android.R.id.content),
                false);

        // Overlay window added directly to the window manager, above other windows
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        // The view lives in a window added by hand, not in the activity window, so it stays on
        // screen until onDestroy removes it explicitly.
        activityWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        activityWindowManager.addView(rootView, lp);
        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.v("onResume()");
        screenOffBroadcastReceiver.register();
    }

    @Override
    public void onStop() {
        LOG.v("onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Hidden first, then removed; a failure here is logged and reported instead of thrown, so
        // the receiver is still unregistered and super.onDestroy still runs.
        try {
            rootView.setVisibility(View.GONE);
            activityWindowManager.removeView(rootView);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        screenOffBroadcastReceiver.unregister();
        super.onDestroy();
    }

}
