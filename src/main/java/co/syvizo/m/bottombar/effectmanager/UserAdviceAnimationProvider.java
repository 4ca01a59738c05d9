/*
 * Builds short hint animations that imitate a user gesture on the bottom bar. Each animated value
 * is sent back into the EffectManager, which moves the bar and screens as a real gesture would.
 * Side hints go through onXMove, and the center hint goes through performYEffect followed by
 * onYStop. mIsFakeAnimationRunning allows one hint at a time: it is set when a set is built and
 * cleared by the set's listener after the end. A returned set must therefore be started before
 * another hint can be built.
 */
package co.syvizo.m.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import co.syvizo.m.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;

public class UserAdviceAnimationProvider extends EffectProviderBase {

    private static final LLog LOG  = LLogImpl.getLogger(UserAdviceAnimationProvider.class);
    private final EffectManager effectManager;
    private final float mFakeMoveRange;
    private final float mBigFakeMoveRange;
    private boolean mIsFakeAnimationRunning;
    private boolean didErrorLog;


    public UserAdviceAnimationProvider(Context context, EffectManager effectManager, BottomBarViewImpl bottomBarView, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        super(bottomBarView, clockView, puzzleViewScreen);
        this.effectManager = effectManager;
        // Both ranges are fractions of the window height. For example, 1920 px gives 192 px for
        // the center hint and 768 px for the side hints.
        mFakeMoveRange = PixelUtils.getWindowHeight(context) * 0.1F;
        mBigFakeMoveRange = PixelUtils.getWindowHeight(context) * 0.4F;

    }


    /**
     * Fake move Bottombar sideways as a hint for the user
     */
    private AnimatorSet createFakeBottombarAnimation(float yTranslation){
        // The guard is set here too, because the public builders already checked it. One updater
        // both drives each frame and receives the end callback.
        if (mIsFakeAnimationRunning) return null;
        mIsFakeAnimationRunning = true;
        FakeBottombarAnimationUpdater updater = new FakeBottombarAnimationUpdater(getBottomActionbar().getView());
        AnimatorSet animatorSet = new AnimatorSet();
        Animator valueAnimator = createFakeBottombarAnimator(updater, yTranslation);
        animatorSet.play(valueAnimator);
        animatorSet.addListener(updater);
        // The 500 ms duration applies to the single value animator inside the set.
        animatorSet.setDuration(500);

        return animatorSet;
    }

    private ValueAnimator createFakeBottombarAnimator(FakeBottombarAnimationUpdater updater, float moveRange) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, moveRange);
        valueAnimator.addUpdateListener(updater);
        return valueAnimator;
    }

    private ValueAnimator createFakeYMoveAnimator(ValueAnimator.AnimatorUpdateListener updateListener) {
        // The value runs from 0 to the negative small range, which matches onYMove's rule that
        // only negative distances count.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0F, -mFakeMoveRange);
        valueAnimator.addUpdateListener(updateListener);
        return valueAnimator;
    }

    AnimatorSet createCenterFakeAnimation(){
        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        if (! canCreateEffect()) {
            // Only the center hint remembers, per instance, that it already logged. The side hints
            // log on every refused call.
            if (! didErrorLog) {
                LOG.e("cant create effect!");
                didErrorLog = true;
            }
            return null;
        }

        mIsFakeAnimationRunning = true;

        FakeYMoveAnimationUpdater updater = new FakeYMoveAnimationUpdater(getBottomActionbar().getView());
        ValueAnimator valueAnimator = createFakeYMoveAnimator(updater);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator);
        // Overshoot carries the value past -mFakeMoveRange before it settles back.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.addListener(updater);

        return animatorSet;
    }

    AnimatorSet createLeftFakeAnimation() {
        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        if (! canCreateEffect()) {
            LOG.e("cant create effect!");
            return null;
        }

        return createFakeBottombarAnimation(mBigFakeMoveRange);
    }

    AnimatorSet createRightFakeAnimation() {
        if (mIsFakeAnimationRunning) {
            LOG.w("Fake animation is running!");
            return null;
        }

        if (! canCreateEffect()) {
            LOG.e("cant create effect!");
            return null;
        }

        return createFakeBottombarAnimation(-mBigFakeMoveRange);
    }



    //region Listener
    private class FakeBottombarAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener  {

        private View toFakeView;

        public FakeBottombarAnimationUpdater(View toFakeView) {
            this.toFakeView = toFakeView;
        }

        private void postReset() {
            // The guard clears and the bar resets 500 ms after the end rather than at once, so a
            // new side hint is refused until then. Nothing is scheduled when there is no bottom
            // bar.
            if (getBottomActionbar() == null) return;

            getBottomActionbar().getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserAdviceAnimationProvider.this.mIsFakeAnimationRunning = false;
                    getBottomActionbar().reset();
                }
            }, 500);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            postReset();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame's value is passed on as an X drag distance, so it must pass the manager's
            // API, X axis and active checks.
            effectManager.onXMove(toFakeView, (Float) animation.getAnimatedValue());
        }
    }

    private class FakeYMoveAnimationUpdater extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

        private View toFakeView;

        public FakeYMoveAnimationUpdater(View toFakeView) {
            this.toFakeView = toFakeView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);

            // The guard clears first, then the manager builds the stop animation that brings the
            // screens back to 0.
            mIsFakeAnimationRunning = false;
            effectManager.onYStop(toFakeView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame applies the Y effect with the current negative distance.
            effectManager.performYEffect(toFakeView, (Float) animation.getAnimatedValue());
        }
    }


    //endregion

}
