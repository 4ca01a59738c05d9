/*
 * Scripts demo movements that imitate user gestures. The center demo drives a small upward drag
 * and then releases it, and the left and right demos push the bottom bar sideways and then reset
 * it. Each demo builds a ValueAnimator over the drag distance, and its update listener feeds every
 * frame into the effect manager's performYEffect or onXMove. One flag prevents overlapping demos:
 * it is set when a demo is built and cleared when the center demo ends or 500 ms after a side demo
 * ends. The caller starts the returned sets.
 */
package co.syvizo.modules.puzzle.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.OvershootInterpolator;

import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.bottombar.interfaces.PuzzleViewScreenInterface;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;
import co.syvizo.modules.support.ui.PixelConverterUtils;
import co.syvizo.m.bottombar.effectmanager.EffectManager;
import co.syvizo.m.application.log.LLogImpl;

public class FakeEffectProvider extends EffectProviderBase {

    private static final LLog LOG = LLogImpl.getLogger(FakeEffectProvider.class);

    /**
     * True from the moment a demo is built until its end handling clears it. While it is set,
     * every create method returns null.
     */
    private boolean mIsFakeAnimationRunning;

    private final float mFakeMoveRange;
    private final float mBigFakeMoveRange;
    private final EffectManager effectManager;

    public FakeEffectProvider(Context context, EffectManager effectManager, BottomBarViewLockscreen bottomActionbar, ClockView clockView,
                              PuzzleViewScreenInterface puzzleViewScreen) {
        super(bottomActionbar, clockView, puzzleViewScreen);
        this.effectManager = effectManager;

        // Both distances are fractions of the window height, including the sideways demos. A 2000
        // px window gives 200 px for the center demo and 800 px for the side ones.
        this.mFakeMoveRange = 0.1f * PixelConverterUtils.getWindowHeight(context);
        this.mBigFakeMoveRange = 0.4F * PixelConverterUtils.getWindowHeight(context);

    }

    AnimatorSet createCenterFakeAnimation() {

        /** Effects */
        AnimatorSet mAnimation = null;

        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return mAnimation;
        }

        if (!canCreateEffect()) {
            LOG.e("cant create effect!");
            return mAnimation;
        }

        // The flag is set before the caller starts the set, so a second request in between is
        // refused.
        mIsFakeAnimationRunning = true;

        FakeYMoveAnimationUpdater yMoveAnimationUpdater = new FakeYMoveAnimationUpdater();
        ValueAnimator updateAnimator = createFakeYMoveAnimator(yMoveAnimationUpdater);
        mAnimation = new AnimatorSet();
        mAnimation.play(updateAnimator);
        // No duration is set, so the ValueAnimator default of 300 ms applies. The overshoot
        // interpolator carries the value past -mFakeMoveRange before it settles, which gives a
        // small bounce at the top.
        mAnimation.setInterpolator(new OvershootInterpolator());
        // The same object receives both the frame updates and the end event.
        mAnimation.addListener(yMoveAnimationUpdater);

        return mAnimation;
    }

    AnimatorSet createLeftFakeAnimation() {

        AnimatorSet fakeLeftAnimation = null;
        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
        } else {

            if (!canCreateEffect()) {
                LOG.e("cant create effect!");
            } else {
                // The left demo uses a positive distance and the right demo a negative one.
                fakeLeftAnimation = createFakeBottombarAnimation(mBigFakeMoveRange);

            }
        }

        return fakeLeftAnimation;
    }

    AnimatorSet createRightFakeAnimation() {

        AnimatorSet fakeRightAnimation = null;
        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
        } else {

            if (!canCreateEffect()) {
                LOG.e("cant create effect!");
            } else {
                fakeRightAnimation = createFakeBottombarAnimation(-mBigFakeMoveRange);
            }
        }

        return fakeRightAnimation;
    }

    /*************************
     *  private class
     **************************/
    private class FakeYMoveAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated value is the simulated diffY, running from 0 toward negative, which is
            // an upward drag.
            float currentDiffY = (Float) valueAnimator.getAnimatedValue();

            effectManager.performYEffect(currentDiffY);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // The flag is cleared before onYStop, which snaps the screen back to rest.
            mIsFakeAnimationRunning = false;
            effectManager.onYStop();
        }
    }

    private class FakeBottombarAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            float currentDiffX = (Float) valueAnimator.getAnimatedValue();
            // Each frame is passed on as a simulated horizontal drag distance.
            effectManager.onXMove(currentDiffX);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            postReset();
        }

        /**
         * The bar stays in its pushed position for 500 ms before it is reset and new demos are
         * allowed.
         */
        private void postReset() {
            if (getBottomActionbar() != null) {
                getBottomActionbar().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mIsFakeAnimationRunning = false;
                        getBottomActionbar().reset();
                    }
                }, 500);
            }
        }
    }

    private ValueAnimator createFakeBottombarAnimator(FakeBottombarAnimationUpdater xMoveAnimationUpdater, float diffX) {
        ValueAnimator updateAnimator;
        updateAnimator = ValueAnimator.ofFloat(0, diffX);
        updateAnimator.addUpdateListener(xMoveAnimationUpdater);
        return updateAnimator;
    }

    private ValueAnimator createFakeYMoveAnimator(ValueAnimator.AnimatorUpdateListener updateListener) {
        ValueAnimator valueAnimator;
        // The value runs from 0 to -mFakeMoveRange, an upward drag of 10% of the window height.
        valueAnimator = ValueAnimator.ofFloat(0, -mFakeMoveRange);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    private AnimatorSet createFakeBottombarAnimation(float diffX) {
        AnimatorSet mAnimation = null;

        // The flag is set here as well, so the side demos share the center demo's guard.
        if (!mIsFakeAnimationRunning) {
            /** Effects */
            mIsFakeAnimationRunning = true;
            FakeBottombarAnimationUpdater xMoveAnimationUpdater = new FakeBottombarAnimationUpdater();

            ValueAnimator updateAnimator = createFakeBottombarAnimator(xMoveAnimationUpdater, diffX);
            mAnimation = new AnimatorSet();
            mAnimation.play(updateAnimator);
            mAnimation.addListener(xMoveAnimationUpdater);
            // The sideways push takes a fixed 500 ms, and the 500 ms reset delay follows it.
            mAnimation.setDuration(500L);
        }
        return mAnimation;
    }
}
