/*
 * Turns bottom-bar gestures into coordinated view changes: the bottom bar receives the raw
 * gesture, while the puzzle screen's translation and overlay and the optional clock's scale and
 * alpha follow it. Live Y moves set those properties directly, whereas Y flings and Y stops return
 * AnimatorSets for EffectManager to start, and the bottom bar is notified from each set's start
 * listener. X gestures reach only the bottom bar. Every entry point first asks canCreateEffect, so
 * nothing happens without a puzzle screen and a bottom bar.
 */
package co.syvizo.alg.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.BounceInterpolator;

import co.syvizo.R;
import co.syvizo.a.ui.events.FlingEvent;
import co.syvizo.alg.bottombar.view.BottomBarView;
import co.syvizo.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.alg.views.ClockView;
import co.syvizo.alg.views.helper.EffectManagementHelper;

public class EffectProvider extends EffectProviderBase {


    /**
     * Maximum vertical travel taken from EffectManagementHelper; it scales the fling duration, the
     * fling's overlay target and the clock fraction.
     */
    private final float mMaxMoveRange;
    private final Context context;

    public EffectProvider(Context context, BottomBarView bottomActionbar, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        super(bottomActionbar, clockView, puzzleViewScreen);
        this.context = context;
        mMaxMoveRange = EffectManagementHelper.getMaxMoveRangeY(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    AnimatorSet createYFlingEffectAnimation(final View toFakeView, final FlingEvent fling) {

        AnimatorSet mAnimation = null;
        if (!canCreateEffect()) {
            return null;
        }

        // The duration is derived from the fling's vertical velocity and distance relative to the
        // maximum range.
        long time = EffectManagementHelper.calculateFlingTime(fling.velocityY, mMaxMoveRange, fling.distanceY);

        // Three exercise heights beyond the screen's top. With top 120 and offset 300, the
        // translation is -420, which puts the screen's top edge 300 pixels above its parent's top.
        float offsetY = this.context.getResources().getDimension(R.dimen.exercise_height) * 3.0f;

        Animator overlayAnimation = PuzzleScreenAnimated.Factory.createOverlayAnimation(getPuzzleViewScreen(), -mMaxMoveRange);
        Animator puzzleTranslationAnimation = PuzzleScreenAnimated.Factory.createTranslationAnimation(getPuzzleViewScreen(), -(getPuzzleViewScreen().getTop()+offsetY));

        mAnimation = new AnimatorSet();
        mAnimation.playTogether(overlayAnimation, puzzleTranslationAnimation);

        // The clock is optional. When present, its shrink to scale 0.45 and alpha 0 is added with
        // no ordering, so it runs alongside the other two.
        if (hasClockView()) {
            Animator shrinkAnimation = createShrinkAnimation(getClock(), 0.45f, 0.0f);
            mAnimation.play(shrinkAnimation);
        }

        // setDuration on the set applies to every child, so all parts end together.
        mAnimation.setDuration(time);
        // The bottom bar is told about the fling only when the set actually starts, so its own
        // motion begins with these animations.
        mAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getBottomActionbar().onYFling(toFakeView, fling);
            }
        });

        return mAnimation;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    AnimatorSet createStopYEffectAnimation(final View toFakeView) {

        AnimatorSet mAnimation;
        if (!canCreateEffect()) {
            return null;
        }

        // Targets of 0 return the translation and overlay to their resting values.
        Animator overlayAnimation = PuzzleScreenAnimated.Factory.createOverlayAnimation(getPuzzleViewScreen(), 0);
        Animator puzzleTranslationAnimation = PuzzleScreenAnimated.Factory.createTranslationAnimation(getPuzzleViewScreen(), 0);

        // The bounce applies only to the overlay; the translation keeps the default interpolator.
        overlayAnimation.setInterpolator(new BounceInterpolator());

        mAnimation = new AnimatorSet();
        mAnimation.playTogether(overlayAnimation, puzzleTranslationAnimation);

        if (hasClockView()) {
            // Scale and alpha of 1 undo any shrink applied by a move or a fling.
            final Animator shrinkAnimation = createShrinkAnimation(getClock(), 1.0f, 1.0f);
            mAnimation.play(shrinkAnimation);
        }

        mAnimation.setDuration(500);
        mAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getBottomActionbar().onYStop(toFakeView);
            }
        });

        return mAnimation;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void performYEffect(final View toFakeView, float currentMoveVelocity) {

        if (canCreateEffect()) {
            getBottomActionbar().onYMove(toFakeView, currentMoveVelocity);

            if (hasClockView()) {
                performClockEffect(currentMoveVelocity);
            }

            performOverlayEffect(currentMoveVelocity);
            performPuzzleScreenEffect(currentMoveVelocity);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void performPuzzleScreenEffect(float currentMoveVelocity) {
        // The translation is the value scaled by the screen's factor; for example, a factor of 0.5
        // and a value of -200 give -100 pixels.
        float mCurrentPuzzleScreenMovement = getPuzzleViewScreen().getFactor() * currentMoveVelocity;
        getPuzzleViewScreen().setTranslationY(mCurrentPuzzleScreenMovement);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Animator createShrinkAnimation(ClockView clockAnimated, float targetScale, float targetAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(clockAnimated, "scaleX", targetScale),
                ObjectAnimator.ofFloat(clockAnimated, "scaleY", targetScale),
                ObjectAnimator.ofFloat(clockAnimated, "alpha", targetAlpha));
        return set;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void performOverlayEffect(float currentMoveVelocity) {
        // This is the same product as the puzzle translation, since the leading 1 changes nothing,
        // so the overlay and the translation move in lockstep.
        float mOverlayDifference = 1 * getPuzzleViewScreen().getFactor() * currentMoveVelocity;
        getPuzzleViewScreen().setOverlayFraction(mOverlayDifference);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void performClockEffect(float currentMoveVelocity) {
        // With mMaxMoveRange 1000 and a value of -400, the fraction is -0.2 and becomes 0.8,
        // giving scale and alpha 0.8. At -1600 it becomes 0.2, so the scale clamps to 0.45 and the
        // alpha is 0.2.
        float fraction = currentMoveVelocity / 2 / mMaxMoveRange;

        // Positive values leave the clock untouched.
        if (fraction <= 0) {
            fraction += 1;
            // scale is clamped, alpha is not
            float scale = Math.max(fraction, 0.45f);
            getClock().setScaleY(scale);
            getClock().setScaleX(scale);
            getClock().setAlpha(fraction);
        }
    }

    void performXMove(View toFakeView, float currentMoveVelocity) {
        // X gestures move only the bottom bar; the clock and puzzle screen are not involved.
        if (canCreateEffect()) {
            getBottomActionbar().onXMove(toFakeView, currentMoveVelocity);
        }
    }

    void performXFling(View toFakeView, FlingEvent fling) {
        if (canCreateEffect()) {
            getBottomActionbar().onXFling(toFakeView, fling);
        }
    }

    void performStopXEffect(View toFakeView) {
        if (canCreateEffect()) {
            getBottomActionbar().onXStop(toFakeView);
        }
    }
}
