/*
 * Builds and applies the vertical effects for the puzzle screen. During a drag it sets the puzzle
 * view translation, an overlay value on the puzzle screen, and the clock scale and alpha directly
 * from the drag distance. For a fling or a release it returns an AnimatorSet that animates the
 * same properties to their flung-away or resting values. Horizontal moves, flings and stops are
 * only forwarded to the bottom bar. Every entry point first checks canCreateEffect, and the clock
 * is optional.
 */
package co.syvizo.modules.puzzle.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.BounceInterpolator;

import co.syvizo.R;
import co.syvizo.modules.lockscreen.views.ClockView;
import co.syvizo.modules.lockscreen.views.helper.EffectManagementHelper;
import co.syvizo.modules.puzzle.bottombar.interfaces.PuzzleViewScreenInterface;
import co.syvizo.modules.puzzle.bottombar.view.BottomBarViewLockscreen;

/**
 * Creates the Y Up and Down effects belonging to the {@link EffectManager}
 */
public class EffectProvider extends EffectProviderBase {

    /**
     * Maximum vertical travel from EffectManagementHelper. It is the overlay target when flung and
     * the divisor for the clock fade.
     */
    private final float mMaxMoveRange;
    private final Context context;

    public EffectProvider(Context context, BottomBarViewLockscreen bottomActionbar, ClockView clockView,
                          PuzzleViewScreenInterface puzzleViewScreen) {
        super(bottomActionbar, clockView, puzzleViewScreen);

        this.context = context;
        this.mMaxMoveRange = EffectManagementHelper.getMaxMoveRangeY(context);
    }

    AnimatorSet createYFlingEffectAnimation(final float diffY, final float velocityY) {
        /** Effects */
        AnimatorSet mAnimation = null;

        if (!canCreateEffect()) {
            return mAnimation;
        }

        // The duration is derived from the fling velocity, the travel range and the distance
        // already dragged.
        long time = EffectManagementHelper.calculateFlingTime(velocityY, mMaxMoveRange, diffY);

        //3x exerciseHeight beyond the top of the puzzle exercise
        float offsetY = context.getResources().getDimension(R.dimen.lockscreen_puzzle_exercise_height) * 3;

        // The overlay goes to the full negative range. The puzzle target moves its top edge three
        // exercise heights above the parent: with top 300 and exercise height 100, translationY
        // goes to -600 and the top edge ends at -300.
        Animator overlayAnimation = getOverlayAnimator(-mMaxMoveRange);
        Animator puzzleTranslationAnimation = getPuzzleViewTranlationAnimator(-(getPuzzleViewScreen().getTop() + offsetY));

        /** Animation */
        mAnimation = new AnimatorSet();
        mAnimation.playTogether(overlayAnimation, puzzleTranslationAnimation);

        // The clock shrinks to 45% and fades out fully. It is added to the set without ordering,
        // so it starts together with the other two animators.
        if (hasClockView()) {
            mAnimation.play(getClockAnimator(0.45f, 0f));
        }

        // The set's duration overrides each child's, so all parts finish together.
        mAnimation.setDuration(time);
        // The bottom bar learns of the fling when the set actually starts, not when it is built.
        mAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getBottomActionbar().onYFling(diffY, velocityY);
            }
        });

        return mAnimation;
    }

    AnimatorSet createStopYEffectAnimation() {
        AnimatorSet mAnimation = null;

        if (!canCreateEffect()) {
            return mAnimation;
        }

        // On release, the overlay and translation go back to 0, both with a bounce, and the clock
        // returns to full size and opacity.
        Animator overlayAnimation = getOverlayAnimator(0);
        Animator puzzleTranslationAnimation = getPuzzleViewTranlationAnimator(0);
        overlayAnimation.setInterpolator(new BounceInterpolator());

        mAnimation = new AnimatorSet();
        mAnimation.playTogether(overlayAnimation, puzzleTranslationAnimation);

        if (hasClockView()) {
            mAnimation.play(getClockAnimator(1f, 1f));
        }

        // The duration is fixed at 500 ms, whatever the drag distance.
        mAnimation.setDuration(500);
        mAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getBottomActionbar().onYStop();
            }
        });
        return mAnimation;
    }

    void performYEffect(float diffY) {
        if (!canCreateEffect()) {
            return;
        }

        getBottomActionbar().onYMove(diffY);

        if (hasClockView()) {
            performClockEffect(diffY);
        }

        // The overlay and translation both use diffY times the screen's movement factor. For
        // example, diffY -200 with factor 0.5 moves the view up 100 px and sets the overlay to
        // -100.
        performOverlayEffect(diffY);
        performPuzzleScreenEffect(diffY);
    }

    void performXMove(float diffX) {
        if (!canCreateEffect()) {
            return;
        }
        getBottomActionbar().onXMove(diffX);
    }

    void performXFling(float diffX, float velocityX) {
        if (!canCreateEffect()) {
            return;
        }
        getBottomActionbar().onXFling(diffX, velocityX);
    }

    void performStopXEffect() {
        if (!canCreateEffect()) {
            return;
        }
        getBottomActionbar().onXStop();
    }

    /**
     * This animator is given only a target value, so it starts from the view's current
     * translationY. A release in mid-drag therefore animates from where the drag left the view.
     */
    private Animator getPuzzleViewTranlationAnimator(float translation) {

        ObjectAnimator animation = ObjectAnimator.ofFloat(getPuzzleViewScreen(), "translationY", translation);
        animation.setInterpolator(new BounceInterpolator());
        return animation;
    }

    private AnimatorSet getClockAnimator(float toScale, float toAlpha) {

        ValueAnimator valueAnimatorX = ObjectAnimator.ofFloat(getClockView(), "scaleX", toScale);
        ValueAnimator valueAnimatorY = ObjectAnimator.ofFloat(getClockView(), "scaleY", toScale);
        ValueAnimator valueAnimatorAlpha = ObjectAnimator.ofFloat(getClockView(), "alpha", toAlpha);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimatorX, valueAnimatorY, valueAnimatorAlpha);
        return set;
    }

    private Animator getOverlayAnimator(float overlayValue) {

        // The property is animated by name through reflection on the puzzle screen object,
        // matching the setInnerEffectValue call used during drags. With a single value, the start
        // value is read from its getter.
        ObjectAnimator overlayAnimation = ObjectAnimator.ofFloat(getPuzzleViewScreen(), "innerEffectValue", overlayValue);
        return overlayAnimation;
    }

    private void performPuzzleScreenEffect(float diffY) {
        float mCurrentPuzzleScreenMovement = diffY * getPuzzleViewScreen().getMovementFactor();

        if (getPuzzleViewScreen().getView() != null) {
            getPuzzleViewScreen().getView().setTranslationY(mCurrentPuzzleScreenMovement);
        }
    }

    private void performOverlayEffect(float diffY) {
        float mOverlayDifference = diffY * getPuzzleViewScreen().getMovementFactor();

        getPuzzleViewScreen().setInnerEffectValue(mOverlayDifference);
    }

    /**
     * Linked directly with {@link co.syvizo.modules.puzzle.bottombar.effectmanager.EffectProvider#performYEffect(float)}
     * Adjusts the alpha/scale of the clock
     *
     * @param diffY
     */
    private void performClockEffect(float diffY) {

        float mMoveFactor = 2.0f;
        float mMinClockScaleXY = 0.45f;
        // With mMaxMoveRange 1000, diffY -400 gives fraction -0.2, so scale and alpha are both
        // 0.8. A diffY of -1500 gives -0.75, so scale is clamped to 0.45 and alpha is 0.25.
        float fraction = (diffY / mMoveFactor) / mMaxMoveRange;

        // Downward drags (positive fraction) leave the clock unchanged.
        if (fraction > 0) return;

        // The scale floors at 0.45, matching the fling target, while the alpha keeps falling.
        float mCurrentClockScaleXY = Math.max(1 + fraction, mMinClockScaleXY);
        getClockView().setScaleY(mCurrentClockScaleXY);
        getClockView().setScaleX(mCurrentClockScaleXY);
        getClockView().setAlpha(1 + fraction);
    }


}
