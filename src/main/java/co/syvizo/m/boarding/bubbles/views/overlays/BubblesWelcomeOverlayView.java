/*
 * Welcome overlay of the bubbles onboarding that highlights the add-packs button and moves the
 * user on to the LOG_IN step. On the first click, the listener it hands out ends the explanation
 * and launches LOG_IN when that animation finishes. Later clicks stop the animations and launch
 * directly. nextStepStarted keeps LOG_IN from being launched twice, and show records whether the
 * overlay reappeared after a launch so that a later click may launch again.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.tutorial.misc.ui.TutorialExplanationOverlay;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class BubblesWelcomeOverlayView extends TutorialOverlay {

    private final static LLog LOG = LLogImpl.getLogger(BubblesWelcomeOverlayView.class, true);

    private TutorialExplanationOverlay explanationOverlay;
    private boolean dimmerCircleShown = false;
    private boolean nextStepStarted;
    /** Set when the overlay is shown again after LOG_IN was started, so a new click may start it again. */
    private boolean shownAfterStart;
    /**
     * Static, so the first-click state is shared by every instance for the life of the process.
     * Once any instance has been clicked, clicks on later instances skip the end animation and
     * launch directly.
     */
    private static boolean secondClick = false;

    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            startNextStep();
        }
    };

    public BubblesWelcomeOverlayView(Context context) {
        super(context);
    }

    public BubblesWelcomeOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesWelcomeOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Guarded by nextStepStarted, so repeated clicks and the animation-end callback launch the
     * LOG_IN activity at most once until the flag is reset.
     */
    private void startNextStep() {
        if (!nextStepStarted) {
            nextStepStarted = true;
            final Intent intent = BubblesStep.LOG_IN.getIntent(getContext());
            getContext().startActivity(intent);
        }
    }

    public void addCircleTarget(final FloatingActionButton addPacksBtn) {

        int statusBarHeight = PixelUtils.getStatusBarHeight(getContext());
        final Point offset = new Point(0, -statusBarHeight);

        addPacksBtn.post(new Runnable() {
            @Override
            public void run() {
                addCircleTarget(addPacksBtn, addPacksBtn.getMeasuredWidth() * 2, offset);
            }
        });
    }

    @Override
    protected void onCircleViewTouched(@Nullable View viewInCircle) {
        if (viewInCircle != null) {
            viewInCircle.performClick();
        }
    }

    public OnClickListener getClickListener() {
       return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: after LOG_IN was launched and show ran again, shownAfterStart is true,
                // so both flags reset and this click launches LOG_IN once more.
                if (secondClick) {
                    explanationOverlay.stopAnimations();
                    if (shownAfterStart) {
                        shownAfterStart = false;
                        nextStepStarted = false;
                    }
                    startNextStep();
                } else {
                    secondClick = true;
                    explanationOverlay.animateEndContent(animationEndListener);
                }
            }
        };
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        // The circle view is dismissed on the first dimmer touch only; later dimmer touches do
        // nothing.
        if (!dimmerCircleShown) {
            dimmerCircleShown = true;
            dismissCircleView();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.bubbles_welcome_overlay_explanation);
    }

    @Override
    public void show() {
        super.show();
        // Captures whether LOG_IN had already been launched at the moment the overlay reappears.
        shownAfterStart = nextStepStarted;
        explanationOverlay.animateShowContent();
    }

}
