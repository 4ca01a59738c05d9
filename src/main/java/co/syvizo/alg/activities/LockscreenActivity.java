/*
 * Shows the lock screen puzzle inside the activity's own window, flagged so it can appear over the
 * keyguard. onCreate fills the intent with lock-screen mode, a visible clock and quicklaunch, the
 * light theme and a hidden progress bar before handing off to the base class. A bottom bar config
 * already in the intent is kept; only when none is found is a default built.
 */
package co.syvizo.alg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.events.SkipMode;
import co.syvizo.alg.misc.BottomBarConfig;
import co.syvizo.alg.misc.BottomBarConfigBuilder;
import co.syvizo.alg.misc.ClockConfig;
import co.syvizo.alg.misc.PracticeProgressBarConfig;
import co.syvizo.alg.misc.QuicklaunchConfig;
import co.syvizo.alg.theme.MiluThemeLight;

/**
 * Class to show Lockscreen in-app
 *
 */
public class LockscreenActivity extends MiluBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenActivity.class);


    private ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        LOG.v("onCreate( " + savedInstanceState + " )");

        PuzzleMode.LOCK_SCREEN.putInto(getIntent());
        ClockConfig.visible().putInto(getIntent());
        QuicklaunchConfig.visible().putInto(getIntent());

        // A caller such as the tutorial may already have put a config into the intent; it is left
        // untouched, and a default is written only when extraction returns null.
        BottomBarConfig configFromTutorial = BottomBarConfig.tryExtractFrom(getIntent());
        if (null == configFromTutorial) {
            LOG.v("BottomBar.BottomBarConfig empty, creating default");
            BottomBarConfig bottomBarConfig = buildBottomBarConfig();
            bottomBarConfig.putInto(getIntent());
        } else {
            LOG.d("BottomBar.BottomBarConfig from tutorial found");
        }

        MiluThemeLight.create().putInto(getIntent());
        PracticeProgressBarConfig.hidden().putInto(getIntent());

        super.onCreate(savedInstanceState);
    }

    private BottomBarConfig buildBottomBarConfig() {
        BottomBarConfigBuilder bottomBarConfigBuilder = BottomBarConfigBuilder.visible();
        // Lock screen bar offers app shortcuts; skip follows the configured skip mode.
        bottomBarConfigBuilder.withAppShortCuts(true);
        // Any skip mode other than DISABLE_SKIPPING allows skipping.
        boolean allowSkip = SkipMode.getSkipMode(PuzzleMode.LOCK_SCREEN) != SkipMode.DISABLE_SKIPPING;
        bottomBarConfigBuilder.withSkip( allowSkip );
        return bottomBarConfigBuilder.build();
    }

    @Override
    protected ViewGroup onUybCreateView(Bundle savedInstanceState) {
        LOG.i("onUybCreateView( BUNDLE )");
        // The layout is attached to the activity window first, so the root view group can be
        // looked up from it afterwards.
        setContentView(R.layout.milu_base_layout);
        rootView = ViewGetterUtils.findRootViewGroup(this);

        // FLAG_SHOW_WHEN_LOCKED lets this window show above the keyguard; outside touches are also
        // reported to it.
        int layoutFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        getWindow().addFlags(layoutFlags);

        return rootView;
    }

    @Override
    protected void onNewIntent(Intent intentNew) {
        // The base class swaps in the new intent; here it is only logged.
        super.onNewIntent(intentNew);
        LOG.d("on new intent: " + intentNew);
    }
}
