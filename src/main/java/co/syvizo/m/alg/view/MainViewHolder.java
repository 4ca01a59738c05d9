/*
 * Collects the main screen's views from one root layout for the controllers that use them. The
 * always-present views are looked up once in the constructor, which also links the shoutbar to the
 * dimmer, applies the clock config and creates the quicklaunch controller. On the lock screen it
 * also sets the background. The quicklaunch overlay, review screen, quiz progress bar and new-item
 * animation sit in ViewStubCompat placeholders. Each is inflated on first request and cached, and
 * the bottom bar controller is likewise created on the first adjustConfig call.
 */
package co.syvizo.m.alg.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.ViewStubCompat;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.LockscreenBackgroundHelper;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.newword.NewItemAnimationView;
import co.syvizo.m.alg.newword.eggs.EasterEggAnimationView;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.alg.views.AdviceTextView;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.alg.views.DimmerView;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.controller.BottomBarController;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerMilu;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.m.practice.types.quiz.views.QuizProgressBar;
import co.syvizo.m.shoutbar.views.ShoutbarArea;

/**
 * Holds all views
 */
public class MainViewHolder {

    private static final LLog LOG = LLogImpl.getLogger(MainViewHolder.class, true);
    private static final LLog LOG_REVIEW = LLogImpl.getLogger(MainViewHolder.class, true);
    private static final LLog LOG_QUICKLAUNCH = LLogImpl.getLogger(MainViewHolder.class, true);

    /**
     * Looked up once in the constructor and fixed for the holder's lifetime.
     */
    public final ViewGroup rootView;
    public final Context context;
    public final PuzzleViewScreen puzzleViewScreen;
    public final AdviceTextView adviceTextView;
    public final BottomBarViewImpl bottomBarView;
    public final DimmerView dimmerView;
    public final ClockView clockView;
    public final SnackbarAnchor snackbarAnchor;
    public final ShoutbarArea shoutbarArea;

    /**
     * There is only one puzzle mode for the MainViewHolder lifecycle
     */
    public final PuzzleMode puzzleMode;

    /**
     * Inflated lazily from stubs; each stays null until its first request.
     */
    private ReviewScreenView reviewScreenView;
    private NewItemAnimationView newItemAnimationView;
    private QuizProgressBar quizProgressBar;
    private BottomBarController bottomBarController;
    private QuicklaunchOverlay quicklaunchOverlay;
    private final ClockConfig clockConfig;

    public MainViewHolder(ViewGroup rootView, Intent startIntent, PuzzleMode puzzleMode, ClockConfig clockConfig) {
        LOG.d("MainViewHolder CTOR");

        // All fields are assigned before adjustConfigs runs, because it reads clockView, context
        // and puzzleMode and passes this holder to the quicklaunch controller.
        this.puzzleMode = puzzleMode;
        this.rootView = rootView;
        this.context = rootView.getContext();
        this.puzzleViewScreen = ViewGetterUtils.findView(rootView, R.id.both_puzzleViewScreen, PuzzleViewScreen.class);
        this.adviceTextView = ViewGetterUtils.findView(rootView, R.id.both_advice_text, AdviceTextView.class);
        this.bottomBarView = ViewGetterUtils.findView(rootView, R.id.both_bottombar, BottomBarViewImpl.class);
        this.dimmerView = ViewGetterUtils.findView(rootView, R.id.lock_dimmerView, DimmerView.class);
        this.clockView = ViewGetterUtils.findView(rootView, R.id.lock_clockView, ClockView.class);
        this.snackbarAnchor = ViewGetterUtils.findView(rootView, R.id.milu_snackbar_anchor, SnackbarAnchor.class);
        this.shoutbarArea = ViewGetterUtils.findView(rootView, R.id.shoutbar_area, ShoutbarArea.class);
        this.clockConfig = clockConfig;

        // The dimmer is registered as a listener of the shoutbar area.
        this.shoutbarArea.registerDimmerListener(this.dimmerView);

        adjustConfigs(startIntent);
    }

    private void adjustConfigs(Intent startIntent) {
        LOG.v("adjustConfigs");

        SimpleTrace.MVH_ADJUST_CONFIGS.startOnce();
        clockConfig.update(this.clockView);

        QuicklaunchControllerMilu.createFor(this);

        // A custom background is applied only in lock screen mode and only when the helper reports
        // one.
        if (puzzleMode == PuzzleMode.LOCK_SCREEN && LockscreenBackgroundHelper.hasBackground(context)) {
            LOG.v("mode ==LOCK_SCREEN && hasBackground ; rootView.setBackground");
            rootView.setBackground(LockscreenBackgroundHelper.getBackground(context));
        } else {
            LOG.v("mode == " + puzzleMode.name() + " || hasBackground == false; not setting background");
        }
        SimpleTrace.MVH_ADJUST_CONFIGS.finishIfNotFinished();
    }

    /**
     * Creates the bottom bar controller on the first call, adjusts it on later calls.
     */
    public void adjustConfig(BottomBarConfig bottomBarConfig) {

        // Creates the controller on the first call and adjusts the same controller on every later
        // call.
        if (this.bottomBarController == null) {
            this.bottomBarController = BottomBarController.createFor(this, bottomBarConfig);
        } else {
            this.bottomBarController.adjust(bottomBarConfig);
        }

    }

    public QuicklaunchOverlay getQuicklaunchOverlay() {
        LOG_QUICKLAUNCH.v("getQuicklaunchOverlay");

        // Returns the cached overlay; a view stub can be inflated only once, so the stub is looked
        // up only on the first call.
        if (this.quicklaunchOverlay != null) {
            LOG_QUICKLAUNCH.v("quicklaunchOverlay: " + quicklaunchOverlay);
            return this.quicklaunchOverlay;
        }

        LOG_QUICKLAUNCH.i("getQuicklaunchOverlay - not inflated yet, inflating now");

        ViewStubCompat viewStub = ViewGetterUtils.findView(this.rootView, R.id.quicklaunchOverlay_stub, android.support.v7.widget.ViewStubCompat.class);
        // The stub's layout root must be a QuicklaunchOverlay for this cast.
        this.quicklaunchOverlay = (QuicklaunchOverlay) viewStub.inflate();
        LOG_QUICKLAUNCH.v("getQuicklaunchOverlay: " + this.quicklaunchOverlay);
        return this.quicklaunchOverlay;
    }

    public ReviewScreenView getReviewScreenView() {
        LOG_REVIEW.v("getReviewScreenView");

        if(this.reviewScreenView != null) {
            LOG_REVIEW.v("reviewScreenView: " + reviewScreenView);
            return reviewScreenView;
        }

        LOG_REVIEW.i("getReviewScreenView - not inflated yet, inflating now");

        ViewStubCompat viewStub = ViewGetterUtils.findView(this.rootView, R.id.review_screen_stub, android.support.v7.widget.ViewStubCompat.class);
        this.reviewScreenView = (ReviewScreenView) viewStub.inflate();
        // The dimmer is registered only here, so it happens once, at first inflation.
        this.reviewScreenView.registerDimmerListener(this.dimmerView);
        LOG_REVIEW.v("reviewScreenView: " + reviewScreenView);
        return reviewScreenView;
    }

    public void inflateQuizProgressBar() {
        LOG.v("inflateQuizProgressBar");

        // Repeat calls return early, so the stub is inflated only on the first call.
        if (quizProgressBar != null) {
            /** No need to inflate more than once */
            return;
        }

        LOG.v("inflateQuizProgressBar - not inflated yet, inflating now");


        ViewStubCompat viewStub = ViewGetterUtils.findView(this.rootView, R.id.quiz_progress_bar_stub, android.support.v7.widget.ViewStubCompat.class);
        this.quizProgressBar = (QuizProgressBar) viewStub.inflate();

        // Reports a layout problem if the stub produced no progress bar.
        if(this.quizProgressBar == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("No progress quizProgressBar, check layouts"));
        }
    }

    public void startStarAnimation() {
        LOG.v("startStarAnimation");

        // The choice between the easter egg and the star animation is made only on the first call;
        // later calls reuse whichever view was inflated.
        if (this.newItemAnimationView == null) {

            if (EasterEggAnimationView.shouldShowInsteadOfStars()) {
                ViewStubCompat viewStub = ViewGetterUtils.findView(this.rootView, R.id.egg_animation_stub, android.support.v7.widget.ViewStubCompat.class);
                this.newItemAnimationView = (NewItemAnimationView) viewStub.inflate();
            } else {
                ViewStubCompat viewStub = ViewGetterUtils.findView(this.rootView, R.id.star_animation_stub, android.support.v7.widget.ViewStubCompat.class);
                this.newItemAnimationView = (NewItemAnimationView) viewStub.inflate();
            }
        }
        // Each call restarts the animation on the cached view.
        this.newItemAnimationView.startAnimation();
    }

    public void stopStarAnimation() {
        LOG.v("stopStarAnimation");

        // Requires an earlier startStarAnimation; otherwise it reports an exception and returns.
        if(this.newItemAnimationView == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("startStarAnimation has to be called first to trigger inflate"));
            return;
        }

        this.newItemAnimationView.stopAnimation();
    }

    public void stopStarAnimationIfRunning() {
        LOG.v("stopStarAnimationIfRunning");

        // Stops whenever the view has been inflated, whether or not it is currently animating.
        if (newItemAnimationView != null) {
            stopStarAnimation();
        } else {
            LOG.v("animationView == null ; no need to stop animation");
        }
    }


    @Override
    public String toString() {
        // Class name directly followed by the hex identity hash, for example
        // "MainViewHolder1b2c3d".
        return this.getClass().getSimpleName() + Integer.toHexString(System.identityHashCode(this));
    }

}
