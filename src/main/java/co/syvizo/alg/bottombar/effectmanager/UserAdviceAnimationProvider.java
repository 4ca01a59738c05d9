/*
 * Builds scripted advice animations that imitate a user swipe on the bottom bar: a short upward
 * drag, or a longer horizontal drag in either direction. Each is a ValueAnimator whose values an
 * inner updater feeds back into EffectManager's move handlers as if they were gesture input.
 * mIsFakeAnimationRunning allows one advice animation at a time. It is set when a set is built and
 * cleared only by that set's end handling, so callers must start every set they receive.
 */
package co.syvizo.alg.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;
import co.syvizo.alg.bottombar.view.BottomBarView;
import co.syvizo.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.alg.views.ClockView;

public class UserAdviceAnimationProvider extends EffectProviderBase {

    private static final LLog LOG = LLogImpl.getLogger(UserAdviceAnimationProvider.class);

    /**
     * These are 10% and 40% of the window height. For a 2000-pixel window, that is 200 pixels up
     * for the centre advice and 800 pixels sideways for left and right.
     */
    private final float mFakeMoveRange;
    private final float mBigFakeMoveRange;
    private boolean mIsFakeAnimationRunning;
    private final EffectManager effectManager;
    /**
     * Only the centre variant uses this flag, so its error is logged once per instance, while left
     * and right log on every failure.
     */
    private boolean didErrorLog;

    public UserAdviceAnimationProvider(Context context, EffectManager effectManager, BottomBarView bottomActionbar, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        super(bottomActionbar, clockView, puzzleViewScreen);
        this.effectManager = effectManager;
        mFakeMoveRange    = 0.1f * PixelUtils.getWindowHeight(context);
        mBigFakeMoveRange = 0.4f * PixelUtils.getWindowHeight(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    AnimatorSet createCenterFakeAnimation() {

        AnimatorSet mAnimation = null;
        if(mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        boolean canPerform = canCreateEffect();

        if (!canPerform) {
            if(!didErrorLog) {
                LOG.e("cant create effect!");
                didErrorLog = true;
            }

        } else {
            // Set here, before the set starts; FakeYMoveAnimationUpdater clears it in
            // onAnimationEnd.
            mIsFakeAnimationRunning = true;
            FakeYMoveAnimationUpdater yMoveAnimationUpdater = new FakeYMoveAnimationUpdater(this.getBottomActionbar().getView());
            ValueAnimator updateAnimator = createFakeYMoveAnimator(yMoveAnimationUpdater);

            mAnimation = new AnimatorSet();
            mAnimation.play(updateAnimator);
            // The set passes its interpolator to its child, so the drag overshoots past
            // -mFakeMoveRange before settling. No duration is set, so the animator's default
            // duration applies.
            mAnimation.setInterpolator(new OvershootInterpolator());

            // The same object listens for both updates and the end, so it drives the drag and then
            // the reset.
            mAnimation.addListener(yMoveAnimationUpdater);
        }

        return mAnimation;
    }

    private ValueAnimator createFakeYMoveAnimator(final ValueAnimator.AnimatorUpdateListener updateListener) {
        // Runs from 0 to the negative range, the upward direction the Y effects react to; for a
        // 2000-pixel window that is 0 to -200.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -mFakeMoveRange);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    AnimatorSet createLeftFakeAnimation() {

        AnimatorSet mAnimation = null;
        if(mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        boolean canPerform = canCreateEffect();

        if(!canPerform) {
            LOG.e("cant create effect!");

        } else {
            mAnimation = createFakeBottombarAnimation(mBigFakeMoveRange);

        }

        return mAnimation;
    }

    private AnimatorSet createFakeBottombarAnimation(float distance) {
        AnimatorSet mAnimation;
        // Repeats the callers' check, and the flag is then set here rather than in the callers.
        if(mIsFakeAnimationRunning) {
            return null;
        }
        mIsFakeAnimationRunning = true;

        FakeBottombarAnimationUpdater xMoveAnimationUpdater = new FakeBottombarAnimationUpdater(this.getBottomActionbar().getView());
        ValueAnimator updateAnimator = createFakeBottombarAnimator(xMoveAnimationUpdater, distance);

        mAnimation = new AnimatorSet();
        mAnimation.play(updateAnimator);

        mAnimation.addListener(xMoveAnimationUpdater);

        // A fixed 500 ms, with the animator's default interpolator.
        mAnimation.setDuration(500);
        return mAnimation;
    }

    private ValueAnimator createFakeBottombarAnimator(final FakeBottombarAnimationUpdater xMoveAnimationUpdater, float diffX) {
        ValueAnimator updateAnimator = ValueAnimator.ofFloat(0, diffX);
        updateAnimator.addUpdateListener(xMoveAnimationUpdater);
        return updateAnimator;
    }

    AnimatorSet createRightFakeAnimation() {

        AnimatorSet mAnimation = null;

        if(mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        boolean canPerform = canCreateEffect();

        if(!canPerform) {
            LOG.e("cant create effect!");

        } else {
            mAnimation = createFakeBottombarAnimation(-mBigFakeMoveRange);

        }
        return mAnimation;
    }


    /**
     * An inner class, so it can clear the outer flag and reach effectManager.
     */
    private class FakeYMoveAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private View toFakeView;

        public FakeYMoveAnimationUpdater(View toFakeView) {
            this.toFakeView = toFakeView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float newPosition = (Float) animation.getAnimatedValue();
            // Calls performYEffect directly, so the fake drag is drawn even when the Y axis or the
            // manager is deactivated, and even while mAnimation is running.
            effectManager.performYEffect(this.toFakeView, newPosition);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            /** Reset to original position */
            mIsFakeAnimationRunning = false;
            // onYStop animates the views back, and its set becomes EffectManager's stored
            // mAnimation.
            effectManager.onYStop(this.toFakeView);
        }

    }

    private class FakeBottombarAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private View toFakeView;

        public FakeBottombarAnimationUpdater(View toFakeView) {
            this.toFakeView = toFakeView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float newPosition = (Float) animation.getAnimatedValue();
            // Goes through onXMove, so unlike the Y updater this respects the X axis and active
            // flags; when either is off, the bar does not follow.
            effectManager.onXMove(this.toFakeView, newPosition);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            postReset();
        }

        private void postReset() {
            if(UserAdviceAnimationProvider.this.getBottomActionbar() != null) {

                // The flag stays set for another 500 ms after the end. The bar is then reset
                // directly, not through onXStop.
                UserAdviceAnimationProvider.this.getBottomActionbar().getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsFakeAnimationRunning = false;

                        UserAdviceAnimationProvider.this.getBottomActionbar().reset();
                    }
                }, 500);
            }
        }
    }
}
