/*
 * Lists the onboarding classes in one static ALL set that LogFilter_All folds in: bubble steps,
 * overlay views, numbered bubble activities, and the tutorial and entry activities. The
 * constructor builds a filter that quiets every known class to level 2 except the Milu topic. Milu
 * classes get no entry and so keep the default level 5.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.boarding.bubbles.activities.A0300_Bubbles_Hello;
import co.syvizo.m.boarding.bubbles.activities.A0305_Bubbles_Welcome;
import co.syvizo.m.boarding.bubbles.activities.A0310_Bubbles_IntroNode;
import co.syvizo.m.boarding.bubbles.activities.A0315_Bubbles_PurePackNode;
import co.syvizo.m.boarding.bubbles.activities.A0320_Bubbles_GetPack;
import co.syvizo.m.boarding.bubbles.activities.A0324_Bubbles_LauncherWizard;
import co.syvizo.m.boarding.bubbles.activities.A0325_Bubbles_LoadingScreenMilu;
import co.syvizo.m.boarding.bubbles.activities.A0330_Bubbles_PostPuzzleScreen;
import co.syvizo.m.boarding.bubbles.activities.A0331_Bubbles_AppAutoSelect;
import co.syvizo.m.boarding.bubbles.activities.A0335_Bubbles_Goodbye;
import co.syvizo.m.boarding.bubbles.activities.A0380_Bubbles_RevealTest;
import co.syvizo.m.boarding.bubbles.activities.A0381_Bubbles_TestSteps;
import co.syvizo.m.boarding.bubbles.posthooks.BubblesPostHook;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.bubble10.Bubbles10SelectAppsView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles02OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles03OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles04OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles06OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles09OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles10OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.Bubbles11OverlayView;
import co.syvizo.m.boarding.bubbles.views.overlays.BubblesOverlayViewBase;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;
import co.syvizo.m.getpacks.events.bus.GetPacksRenderedEvent;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.migration.activity.A50_LoadingActivity;

import java.util.HashSet;

public class LogFilterBoarding extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    static {
        ALL.add(BubblesStep.class);
        // BubblesPreferenceWrapper is the only entry here registered with addSupport_L2, while the
        // other plain entries use add.
        ALL.addSupport_L2(BubblesPreferenceWrapper.class);
        ALL.add(GetPacksRenderedEvent.class);
        ALL.add(BubblesPostHook.class);

        // Views go in through addView and activities through addActivity. The set itself is flat,
        // so this grouping exists only in which add method was called.
        ALL.addView(BubblesOverlayViewBase.class);
        ALL.addView(Bubbles02OverlayView.class);
        ALL.addView(Bubbles03OverlayView.class);
        ALL.addView(Bubbles04OverlayView.class);
        ALL.addView(Bubbles06OverlayView.class);
        ALL.addView(Bubbles09OverlayView.class);
        ALL.addView(Bubbles10OverlayView.class);
        ALL.addView(Bubbles10SelectAppsView.class);
        ALL.addView(Bubbles11OverlayView.class);

        ALL.addActivity(A0300_Bubbles_Hello.class);
        ALL.addActivity(A0305_Bubbles_Welcome.class);
        ALL.addActivity(A0310_Bubbles_IntroNode.class);
        ALL.addActivity(A0315_Bubbles_PurePackNode.class);
        ALL.addActivity(A0320_Bubbles_GetPack.class);
        ALL.addActivity(A0324_Bubbles_LauncherWizard.class);
        ALL.addActivity(A0325_Bubbles_LoadingScreenMilu.class);
        ALL.addActivity(A0330_Bubbles_PostPuzzleScreen.class);
        ALL.addActivity(A0331_Bubbles_AppAutoSelect.class);
        ALL.addActivity(A0335_Bubbles_Goodbye.class);
        ALL.addActivity(A0381_Bubbles_TestSteps.class);
        ALL.addActivity(A0380_Bubbles_RevealTest.class);
        // A50_LoadingActivity and EntryActivity come from the migration and home packages but are
        // still counted here as boarding activities.
        ALL.addActivity(A50_LoadingActivity.class);
        ALL.addActivity(EntryActivity.class);

        ALL.add(LockScreenTutorial.class);
    }

    public LogFilterBoarding() {
        // A fresh copy is made so that removeAll below leaves the shared LogFilter_All.ALL
        // untouched. Removing from it directly would drop the Milu classes from every other
        // filter.
        HashSet<Class> aboveAndMilu = new HashSet<>();
        aboveAndMilu.addAll(LogFilter_All.ALL);
        aboveAndMilu.removeAll(LogFilterMilu.ALL);
        // Example: a bubble overlay view maps to 2, while a Milu class has no entry and
        // getLevelAdjustment returns 5. A class in no topic set is also unlisted and returns 5.
        limitToLogAboveAndIncluding(aboveAndMilu, 2);
    }

}
