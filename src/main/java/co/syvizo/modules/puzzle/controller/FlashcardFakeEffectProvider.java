/*
 * Builds demo animations that move the flashcard and bottom bar as if the user had dragged toward
 * a button, then put both back. mIsFakeAnimationRunning lets only one demo exist at a time, and a
 * creator returns null while it is set. The flag is set when a set is built, not when it starts,
 * so callers must start what they get. Otherwise every later request returns null. The center demo
 * clears the flag as soon as it ends; the side demos clear it 500 ms later.
 */
package co.syvizo.modules.puzzle.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.OvershootInterpolator;

import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewFlashcard;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.m.application.log.LLogImpl;

public class FlashcardFakeEffectProvider  {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardFakeEffectProvider.class);

    private boolean mIsFakeAnimationRunning;
    /**
     * Distance from EffectManagementHelper.getMaxMoveRangeX with factor 0.2F, used as the travel
     * for all three demos.
     */
    private final float mFakeMoveRange;

    private PuzzleViewGroupFlashcard puzzleViewGroupFlashcard;
    private final BottomBarViewFlashcard bottomBarViewFlashcard;


    public FlashcardFakeEffectProvider(Context context, BottomBarViewFlashcard bottomBarViewFlashcard, PuzzleViewGroupFlashcard puzzleViewGroupFlashcard) {
        this.puzzleViewGroupFlashcard = puzzleViewGroupFlashcard;
        this.bottomBarViewFlashcard = bottomBarViewFlashcard;
        mFakeMoveRange = EffectManagementHelper.getMaxMoveRangeX(context, 0.2F);
    }

    /**
     * Moves the card from 0 up to -mFakeMoveRange on the Y axis with an overshoot interpolator and
     * the default duration, while the bar's center button follows the animated fraction.
     */
    AnimatorSet createCenterFakeAnimation() {
        AnimatorSet mAnimation = null;

        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
        } else {
            mIsFakeAnimationRunning = true;
            FakeYMoveAnimationUpdater yMoveAnimationUpdater = new FakeYMoveAnimationUpdater();
            ValueAnimator updateAnimator = this.createFakeYMoveAnimator(yMoveAnimationUpdater);

            mAnimation = new AnimatorSet();
            mAnimation.play(updateAnimator);;
            mAnimation.setInterpolator(new OvershootInterpolator());
            mAnimation.addListener(yMoveAnimationUpdater);
        }

        return mAnimation;
    }

    /**
     * A positive distance moves the card right for the left button; createRightFakeAnimation
     * passes the negated range to move it left.
     */
    AnimatorSet createLeftFakeAnimation() {
        AnimatorSet result = null;

        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
        } else {
            result = createFakeBottombarAnimation(mFakeMoveRange, EffectButtonPositionType.LEFT_APP);
        }

        return result;
    }

    AnimatorSet createRightFakeAnimation() {
        AnimatorSet result = null;

        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
        } else {
            result = createFakeBottombarAnimation(-mFakeMoveRange, EffectButtonPositionType.RIGHT_APP);
        }

        return result;
    }

    private AnimatorSet createFakeBottombarAnimation(final float diffX, EffectButtonPositionType activeSide) {
        AnimatorSet mAnimation = null;

        if (mIsFakeAnimationRunning) {
            mAnimation = null;
        } else {
            mIsFakeAnimationRunning = true;
            // Centers the pivot first, because the side demo rotates the card as it moves.
            puzzleViewGroupFlashcard.centerPivot();
            FakeBottombarAnimationUpdater xMoveAnimationUpdater = new FakeBottombarAnimationUpdater(activeSide);
            ValueAnimator updateAnimator = this.createFakeBottombarAnimator(xMoveAnimationUpdater, diffX);

            mAnimation = new AnimatorSet();
            mAnimation.play(updateAnimator);;
            mAnimation.addListener(xMoveAnimationUpdater);
            // The move lasts 500 ms, and postReset then holds the end pose another 500 ms.
            mAnimation.setDuration(500);
        }

        return mAnimation;
    }

    private ValueAnimator createFakeYMoveAnimator(ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0,-mFakeMoveRange);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private ValueAnimator createFakeBottombarAnimator(FakeBottombarAnimationUpdater xMoveAnimationUpdater, final float diffX) {
        ValueAnimator updateAnimator = ValueAnimator.ofFloat(0,diffX);
        updateAnimator.addUpdateListener(xMoveAnimationUpdater);
        return updateAnimator;
    }

    /* Listener */

    private class FakeYMoveAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Passes the raw animated value, so the overshoot carries the card briefly past
            // -mFakeMoveRange before it settles.
            puzzleViewGroupFlashcard.moveCardOnYAxis((Float) animation.getAnimatedValue());
            bottomBarViewFlashcard.handleUiCenter(animation.getAnimatedFraction());
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Clears the flag at once so the next demo can be built, then returns both views to
            // rest.
            mIsFakeAnimationRunning = false;
            puzzleViewGroupFlashcard.reset();
            bottomBarViewFlashcard.reset();
        }
    }

    private class FakeBottombarAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private final EffectButtonPositionType effectButtonPositionType;

        public FakeBottombarAnimationUpdater(EffectButtonPositionType effectButtonPositionType) {
            this.effectButtonPositionType = effectButtonPositionType;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float currentFraction = animation.getAnimatedFraction();
            float currentMove = (Float) animation.getAnimatedValue();

            // The tilt takes its sign from the direction and grows with progress. A leftward move
            // at fraction 0.5 gives -7.5 degrees, reaching ±15 at the end.
            float angle = (currentMove < 0 ? -15 : 15) * currentFraction;

            // The hint is requested on every frame, not once at the start.
            puzzleViewGroupFlashcard.showCardHint(effectButtonPositionType);
            puzzleViewGroupFlashcard.moveCardOnXAxis(currentMove, angle);
            bottomBarViewFlashcard.handleUiSide(effectButtonPositionType, currentFraction);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            postReset();
        }

        private void postReset() {

            // The flag stays set during the 500 ms hold, so demos asked for before the reset runs
            // are refused.
            puzzleViewGroupFlashcard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsFakeAnimationRunning = false;
                    puzzleViewGroupFlashcard.reset();
                    bottomBarViewFlashcard.reset();
                }
            }, 500);
        }
    }

}
