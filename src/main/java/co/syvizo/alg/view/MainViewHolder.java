/*
 * Collects the main screen's child views by id into public final fields and then configures them
 * from the launching Intent. The same Intent also gives the puzzle mode, the progress-bar and
 * clock configs, the bottom-bar and quicklaunch controllers, and a theme applied to four views.
 * All setup happens in the constructor. Other code then reads the fields, the uuid and the context
 * directly.
 */
package co.syvizo.alg.view;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.bottombar.controller.BottomBarController;
import co.syvizo.alg.bottombar.quicklaunch.QuicklaunchControllerMilu;
import co.syvizo.alg.bottombar.view.BottomBarView;
import co.syvizo.alg.bottombar.view.BottomBarViewImpl;
import co.syvizo.alg.bottombar.view.QuicklaunchOverlay;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.misc.ClockConfig;
import co.syvizo.alg.misc.PracticeProgressBarConfig;
import co.syvizo.alg.newword.StarAnimationView;
import co.syvizo.alg.puzzle.PuzzleViewScreen;
import co.syvizo.alg.review.view.ReviewScreenView;
import co.syvizo.alg.shoutbar.views.ShoutbarView;
import co.syvizo.alg.theme.MiluTheme;
import co.syvizo.alg.views.AdviceTextView;
import co.syvizo.alg.views.ClockView;
import co.syvizo.alg.views.DimmerView;
import co.syvizo.m.learnometer.view.LearnOMeterView;
import co.syvizo.m.practice.views.PracticeProgressBar;

import java.util.UUID;

public class MainViewHolder {

    private static final LLog LOG = LLogImpl.getLogger(MainViewHolder.class);

    public final ViewGroup rootView;
    public final ShoutbarView shoutbarView;
    public final PuzzleViewScreen puzzleViewScreen;
    public final LearnOMeterView learnOMeterView;
    public final BottomBarView bottomBarView;
    public final DimmerView dimmerView;
    public final ClockView clockView;
    public final QuicklaunchOverlay quicklaunchOverlay;
    public final StarAnimationView starAnimation;
    public final AdviceTextView adviceTextView;
    public final ReviewScreenView reviewScreenView;

    public final PuzzleMode puzzleMode;
    public final UUID uuid;
    public final Context context;
    public final PracticeProgressBar practiceProgressBar;

    public MainViewHolder(ViewGroup mainView, UUID uuid, Intent intent) {
        this.uuid = uuid;
        // Read from the same intent that later drives adjustConfigs.
        puzzleMode = PuzzleMode.extractFrom(intent);
        rootView = mainView;
        context = mainView.getContext();
        // Each lookup names the expected class for the view found under that id.
        shoutbarView = ViewGetterUtils.findView(mainView, R.id.lock_shoutbarView, ShoutbarView.class);
        learnOMeterView = ViewGetterUtils.findView(mainView, R.id.both_speedometer_view, LearnOMeterView.class);
        puzzleViewScreen = ViewGetterUtils.findView(mainView, R.id.both_puzzleViewScreen, PuzzleViewScreen.class);
        adviceTextView = ViewGetterUtils.findView(mainView, R.id.both_advice_text, AdviceTextView.class);
        // Looked up as the concrete BottomBarViewImpl but stored under the BottomBarView
        // interface.
        bottomBarView = ViewGetterUtils.findView(mainView, R.id.both_bottombar, BottomBarViewImpl.class);
        starAnimation = ViewGetterUtils.findView(mainView, R.id.both_star_animation, StarAnimationView.class);
        dimmerView = ViewGetterUtils.findView(mainView, R.id.lock_dimmerView, DimmerView.class);
        clockView = ViewGetterUtils.findView(mainView, R.id.lock_clockView, ClockView.class);
        quicklaunchOverlay = ViewGetterUtils.findView(mainView, R.id.lock_quicklaunchOverlay, QuicklaunchOverlay.class);
        practiceProgressBar = ViewGetterUtils.findView(mainView, R.id.practice_progress, PracticeProgressBar.class);
        reviewScreenView = ViewGetterUtils.findView(mainView, R.id.review_screen, ReviewScreenView.class);

        // Needs both views found first. The shoutbar is given the dimmer view to notify.
        shoutbarView.registerDimmerListener(dimmerView);
        // Runs last because the configs and controllers read the fields assigned above.
        adjustConfigs(intent);
    }

    private void adjustConfigs(Intent configBundle) {
        final PracticeProgressBarConfig practiceProgressBarConfig = PracticeProgressBarConfig.extractFrom(configBundle);
        // The progress-bar config is taken from the intent and applied straight to the found
        // progress bar.
        practiceProgressBarConfig.update(practiceProgressBar);

        final ClockConfig clockConfig = ClockConfig.extractFrom(configBundle);
        clockConfig.update(clockView);

        // BottomBar
        BottomBarController.createFor(this, configBundle);

        QuicklaunchControllerMilu.createFor(this, configBundle);

        // One theme from the intent is applied to the puzzle screen, the root, the clock and the
        // advice text.
        final MiluTheme miluTheme = MiluTheme.extractFrom(configBundle);
        miluTheme.update(puzzleViewScreen);
        miluTheme.update(rootView);
        miluTheme.update(clockView);
        miluTheme.update(adviceTextView);

    }

    // *************************************************************************
    // ***** Util
    // *************************************************************************


    @Override
    public String toString()
    {
        // Only the class name, without the uuid or view state.
        return getClass().getSimpleName();
    }
}
