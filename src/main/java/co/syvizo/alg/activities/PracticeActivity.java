/*
 * Runs a practice session in a normal activity window. onCreate puts practice mode, a hidden
 * clock, quicklaunch and bottom bar, the practice theme and a visible progress bar into the
 * intent, together with a practice config, the id of its current practice, a post hook and a
 * setting that extra puzzles never show. The base class then reads them all. A back press raises a
 * finish request instead of closing the activity directly, and a screen-off receiver is registered
 * on resume and unregistered on destroy.
 */
package co.syvizo.alg.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.events.FinishMiluRequestEvent;
import co.syvizo.alg.misc.BottomBarConfigBuilder;
import co.syvizo.alg.misc.ClockConfig;
import co.syvizo.alg.misc.ExtraPuzzleConfig;
import co.syvizo.alg.misc.PracticeConfig;
import co.syvizo.alg.misc.PracticePostHook;
import co.syvizo.alg.misc.PracticeProgressBarConfig;
import co.syvizo.alg.misc.QuicklaunchConfig;
import co.syvizo.alg.misc.ScreenOffBroadcastReceiverForMalu;
import co.syvizo.alg.theme.MiluThemePractice;
import co.syvizo.alg.units.MiluFinishArg;
import co.syvizo.m.practice.data.PracticeIdValue;

public class PracticeActivity extends MiluBaseActivity {

    private static final LLog LOG = LLogImpl.getLogger(PracticeActivity.class);

    private ScreenOffBroadcastReceiverForMalu screenOffBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);
        LOG.v("onCreate()");

        PuzzleMode.PRACTICE.putInto(getIntent());
        ClockConfig.hidden().putInto(getIntent());
        QuicklaunchConfig.hidden().putInto(getIntent());
        BottomBarConfigBuilder.hidden().putInto(getIntent());
        MiluThemePractice.create().putInto(getIntent());
        PracticeProgressBarConfig.visible().putInto(getIntent());

        final PracticeConfig practiceConfig = PracticeConfig.create(10);
        practiceConfig.putInto(getIntent());
        // The id is taken from the config just created, so both extras describe the same practice.
        PracticeIdValue.create(practiceConfig.getCurrentPracticeId()).putInto(getIntent());
        // Built from the intent after the earlier extras are written, so it is given the intent
        // holding them.
        PracticePostHook.create(getIntent()).putInto(getIntent());

        ExtraPuzzleConfig.neverShow().putInto(getIntent());


        super.onCreate(savedInstanceState);

        screenOffBroadcastReceiver = ScreenOffBroadcastReceiverForMalu.createFor(this);
    }

    @Override
    protected ViewGroup onUybCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.milu_base_layout);
        ViewGroup rootView = ViewGetterUtils.findRootViewGroup(this);

        // Unlike the lock screen, no show-when-locked flag: only outside touches are reported.
        int layoutFlags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        getWindow().addFlags(layoutFlags);

        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.fCall("onResume");
        screenOffBroadcastReceiver.register();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity is not finished here; the finish is
        // requested through an event carrying the practice back-press argument.
        FinishMiluRequestEvent.raise(MiluFinishArg.practiceBackPress());
    }

    @Override
    public void onDestroy() {
        // Unregistered before the base teardown runs.
        screenOffBroadcastReceiver.unregister();
        super.onDestroy();
    }
}
