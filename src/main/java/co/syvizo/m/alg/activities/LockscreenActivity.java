/*
 * Lock-screen variant of the shared puzzle activity, shown above the keyguard with a visible clock
 * and its layout set as ordinary activity content. onCreate first checks whether the application
 * is ready; if not, it reschedules the launch intent and finishes. Otherwise it initialises the
 * database, applies the orientation stored in preferences, adds the show-when-locked window flags
 * and registers a screen state receiver, all before the base onCreate. Back presses are swallowed,
 * and the receiver is unregistered through the base class's subclassUnregisterAll hook.
 */
package co.syvizo.m.alg.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.data.OrientationMode;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ScreenStateBroadcastReceiver;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class LockscreenActivity extends MiluBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenActivity.class, true);

    // ------------------------------------------------------------------------------------------------
    // View reference which correspond to the layouts and subviews
    // ------------------------------------------------------------------------------------------------

    private ViewGroup rootView;

    // ------------------------------------------------------------------------------------------------
    // Class fields
    // ------------------------------------------------------------------------------------------------

    private ScreenStateBroadcastReceiver screenStateBroadcastReceiver;

    // ------------------------------------------------------------------------------------------------
    // Method implementation
    // ------------------------------------------------------------------------------------------------

    public LockscreenActivity() {
        super(LockscreenActivity.class.getSimpleName());
    }

    @Override
    protected PuzzleMode getPuzzleMode() {
        return PuzzleMode.LOCK_SCREEN;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back cannot dismiss the lock screen.
        LOG.v("onBackPressed in lockscreen -> discarded");
        return;
    }

    @Override
    protected ClockConfig getClockConfig() {
        return ClockConfig.visible();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // If the application is not ready, the intent is handed to reschedule, the screen closes
        // and none of the setup below runs.
        if (!isApplicationReady()) {
            reschedule(getIntent());
            // Android requires super.onCreate inside onCreate even when the activity finishes
            // immediately.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }


        scopeItemIterator = null;
        LOG.d("onCreate");

        DbSingleton.init(getApplicationContext());
        // Unset preference falls back to AUTO's id.
        OrientationMode orientation = OrientationMode.getOrientationMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE, OrientationMode.AUTO.getEnumId()));

        LOG.v("switch orientation mode: " + orientation.name());

        switch (orientation) {
            case LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            // AUTO leaves the requested orientation untouched.
            case AUTO:
                break;
        }

        // FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard.
        getWindow().addFlags(
                  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The receiver is kept in a field so subclassUnregisterAll can release it later.
        registerScreenOffReceiver();

        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getThemeResourceId() {
        return R.style.LockScreen;
    }

    @Override
    protected ViewGroup onUybCreateView() {
        LOG.d("onUybCreateView( BUNDLE )");
        setContentView(R.layout.milu_layout);
        // The root can only be looked up after setContentView has inflated the layout.
        rootView = ViewGetterUtils.findView(this, R.id.milu_root, ViewGroup.class);
        return rootView;
    }

    private void registerScreenOffReceiver() {
        LOG.v("registerScreenOffReceiver");
        screenStateBroadcastReceiver = ScreenStateBroadcastReceiver.createFor(this);
        screenStateBroadcastReceiver.register();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LOG.d("onConfigurationChanged( " + newConfig + " )");
        // No custom removal is needed here, unlike the loading screen, because the view lives in
        // the activity's own window.
        super.onConfigurationChanged(newConfig);
        reRenderLayout();
    }

    @Override
    protected void subclassUnregisterAll() {
        // The field stays null when onCreate returned early because the application was not ready.
        if (screenStateBroadcastReceiver != null) {
            screenStateBroadcastReceiver.unregister();
        }
    }
}
