/*
 * Slides between two puzzle screens, so that one is on screen while the other waits past the right
 * edge with its next puzzle loaded. attachController registers this view with an
 * IMultiPuzzleViewController and loads both screens. Each showNextView call then moves both
 * screens one width to the left and parks the one that left at the right edge. It then loads a new
 * controller into that screen and flips puzzleState. A transparent overlay swallows touches while
 * the slide runs.
 */
package co.syvizo.modules.puzzle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.support.ui.PixelConverterUtils;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.application.log.LLogImpl;

/**
 * View lays out two PuzzleViewScreen, hides one and shows the other.
 * Switches states after animation.
 */
public class PuzzleViewScreenDual extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewScreenDual.class);
    /**
     * Window width in pixels, used both as the slide distance and as the parked off-screen
     * position.
     */
    private int maxViewWidth;
    private PuzzleViewScreen puzzleViewScreenA;
    private PuzzleViewScreen puzzleViewScreenB;
    private View noTouchingOverlay;
    /**
     * Names the screen currently shown; A is shown first.
     */
    private PuzzleViewState puzzleState = PuzzleViewState.puzzleViewStateA;
    /**
     * Kept so that showNextView can ignore calls while a slide is still running.
     */
    private AnimatorSet animatorSet;
    private IMultiPuzzleViewController multiPuzzleViewController;

    public PuzzleViewScreenDual(Context context) {
        super(context);
        init();
    }

    public PuzzleViewScreenDual(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PuzzleViewScreenDual(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        maxViewWidth = PixelConverterUtils.getWindowWidth(getContext());

        puzzleViewScreenA = new PuzzleViewScreen(getContext());
        puzzleViewScreenB = new PuzzleViewScreen(getContext());
        noTouchingOverlay = new View(getContext());

        noTouchingOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LOG.i("No touches while animation!");
                // Returning true consumes every touch, so the screens below receive none.
                return true;
            }
        });

        // The overlay is added last, so it lies above both screens and gets touches first.
        this.addView(puzzleViewScreenA, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(puzzleViewScreenB, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(noTouchingOverlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        noTouchingOverlay.setVisibility(GONE);

        // B starts parked one width to the right while A is shown.
        puzzleViewScreenB.setX(maxViewWidth);
    }

    public void attachController(final IMultiPuzzleViewController controller) {
        multiPuzzleViewController = controller;
        // Registering first lets the controller call showNextView on this view; each screen then
        // asks for its own fresh controller.
        multiPuzzleViewController.registerPuzzleViewDual(this);
        puzzleViewScreenA.attachController(controller.getNewController());
        puzzleViewScreenB.attachController(controller.getNewController());
    }

    private void nextController(PuzzleViewController controller) {
        // Loads the screen the state still names, which is the one just parked off-screen, then
        // flips the state to the screen now showing.
        switch (puzzleState) {
            case puzzleViewStateA:
                puzzleViewScreenA.attachController(controller);
                break;
            case puzzleViewStateB:
                puzzleViewScreenB.attachController(controller);
        }
        puzzleState = PuzzleViewState.getNextState(puzzleState);
        LOG.i("puzzleState = " + puzzleState);
    }

    public void showNextView() {


        // Calls while a slide is running are ignored entirely.
        if (animatorSet == null || !animatorSet.isRunning()) {

            this.noTouchingOverlay.setVisibility(VISIBLE);

            final float pvATarget;
            // Example with width 1080 in state A: A animates to -1080 and B, parked at x 1080, to
            // 0. In state B the roles swap, with A coming back to 0.
            if (puzzleState == PuzzleViewState.puzzleViewStateA) {
                pvATarget = -maxViewWidth;
            }
            else {
                pvATarget = 0;
            }
            final float pvBTarget;
            if (puzzleState == PuzzleViewState.puzzleViewStateA) {
                pvBTarget = 0;
            }
            else {
                pvBTarget = -maxViewWidth;
            }

            ValueAnimator animatorA = ObjectAnimator.ofFloat(puzzleViewScreenA, "translationX", pvATarget);
            ValueAnimator animatorB = ObjectAnimator.ofFloat(puzzleViewScreenB, "translationX", pvBTarget);

            animatorSet = new AnimatorSet();

            animatorSet.playTogether(animatorA, animatorB);
            // Both screens move together over 500 ms.
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    // The state still names the screen that just left, so that screen is moved to
                    // x equal to the width, ready to be reloaded and slid in next time.
                    switch (puzzleState) {
                        case puzzleViewStateA:
                            puzzleViewScreenA.setX(maxViewWidth);
                            break;
                        case puzzleViewStateB:
                            puzzleViewScreenB.setX(maxViewWidth);
                    }

                    // Loading and flipping the state happen before the overlay is removed, so
                    // touches stay blocked until the new state is set.
                    nextController(multiPuzzleViewController.getNewController());
                    noTouchingOverlay.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled slide goes through the same finishing steps.
                    this.onAnimationEnd(animation);
                }
            });
            animatorSet.start();
        }


    }

    private enum PuzzleViewState {
        puzzleViewStateA, puzzleViewStateB;

        /**
         * Toggles between the two states.
         */
        static PuzzleViewState getNextState(PuzzleViewState current) {
            if (current == puzzleViewStateA) {
                return puzzleViewStateB;
            }
            else {
                return puzzleViewStateA;
            }
        }
    }

    /**
     * Supplies a fresh controller for each load: two when attachController runs and one after each
     * slide.
     */
    public interface IMultiPuzzleViewController {
        PuzzleViewController getNewController();

        /**
         * interface PuzzleViewScreenDual can call showNextView
         *
         * @param puzzleViewScreenDual
         */
        void registerPuzzleViewDual(PuzzleViewScreenDual puzzleViewScreenDual);
    }
}
