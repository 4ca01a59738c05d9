/*
 * Swaps one puzzle view group for another with a side-by-side slide. render first parks the new
 * group just past the right edge of the screen and adds it. It then plays two translation
 * animations together for 500 ms: the new group slides to its resting place while the current one
 * slides out to the left by the screen width. The listener tells the screen when the slide starts;
 * at the end it removes the old group and reports the new one as finished.
 */
package co.syvizo.m.alg.puzzle.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;

class AnimatedRenderer extends TrackableRenderer {

    private final PuzzleViewScreen puzzleViewScreen;
    private final PuzzleViewGroup currentPuzzleViewGroup;
    private final PuzzleViewGroup newPuzzleViewGroup;

    private AnimatedRenderer(PuzzleViewScreen puzzleViewScreen,
                             PuzzleViewGroup currentPuzzleViewGroup,
                             PuzzleViewGroup newPuzzleViewGroup) {
        this.puzzleViewScreen = puzzleViewScreen;
        this.currentPuzzleViewGroup = currentPuzzleViewGroup;
        this.newPuzzleViewGroup = newPuzzleViewGroup;
    }

    public static AnimatedRenderer create(PuzzleViewScreen puzzleViewScreen, PuzzleViewGroup currentPuzzleViewGroup, PuzzleViewGroup newPuzzleViewGroup) {
        return new AnimatedRenderer(puzzleViewScreen, currentPuzzleViewGroup, newPuzzleViewGroup);
    }

    /**
     * The end callback runs only after both animations in the set are done, so the old view is
     * removed once it is fully off screen.
     */
    private Animator.AnimatorListener createAnimationListener() {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                puzzleViewScreen.onAddNewViewStarted();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                puzzleViewScreen.removeView(currentPuzzleViewGroup.getThis());
                puzzleViewScreen.onAddNewViewFinished(newPuzzleViewGroup);
            }
        };
    }

    private void moveViewToRightOfScreen(View view) {
        // Uses the screen's measured width, so with a width of 1080 the view starts at
        // translationX 1080. If the screen hasn't been measured yet this is 0 and nothing visibly
        // slides.
        int rightOfScreen = puzzleViewScreen.getMeasuredWidth();
        view.setTranslationX(rightOfScreen);
        // The incoming view is disabled for the slide; nothing in this class enables it again.
        view.setEnabled(false);
    }

    private void prepareNewPuzzleViewGroup() {
        View view = newPuzzleViewGroup.getThis();
        moveViewToRightOfScreen(view);
        // Translation is set before addView, so the first frame already draws the view off screen
        // rather than over the current one.
        puzzleViewScreen.addView(view);
    }

    @Override
    protected void render() {
        prepareNewPuzzleViewGroup();
        Animator.AnimatorListener animatorListener = createAnimationListener();
        PuzzleViewGroupMoveInAnim animatedView = PuzzleViewGroupMoveInAnim.create(currentPuzzleViewGroup, newPuzzleViewGroup, puzzleViewScreen.getMeasuredWidth());
        animatedView.start(animatorListener);
    }

    private static class PuzzleViewGroupMoveInAnim {

        private final AnimatorSet animatorSet;

        private PuzzleViewGroupMoveInAnim(ObjectAnimator animatorMoveInNewViewGroup, ObjectAnimator animatorRemoveOldViewGroup) {
            this.animatorSet = new AnimatorSet();

            animatorSet.playTogether(animatorMoveInNewViewGroup, animatorRemoveOldViewGroup);
            animatorSet.setDuration(500);
        }

        public static PuzzleViewGroupMoveInAnim create(PuzzleViewGroup currentViewGroup, PuzzleViewGroup newViewGroup, int translation) {
            // With one target value, each animator starts from the view's current translationX.
            // The new view goes from the screen width to 0, and the old view goes from its current
            // offset to minus the width, e.g. 0 to -1080.
            ObjectAnimator animatorMoveInNewViewGroup = ObjectAnimator.ofFloat(newViewGroup.getThis(), "translationX", 0);
            ObjectAnimator animatorRemoveOldViewGroup = ObjectAnimator.ofFloat(currentViewGroup.getThis(), "translationX", -translation);

            return new PuzzleViewGroupMoveInAnim(animatorMoveInNewViewGroup, animatorRemoveOldViewGroup);
        }

        public void start(Animator.AnimatorListener listener) {
            // The listener is attached before start so the start callback is not missed.
            animatorSet.addListener(listener);
            animatorSet.start();
        }
    }

}
