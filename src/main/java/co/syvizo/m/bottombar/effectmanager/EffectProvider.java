/*
 * Turns bottom bar gestures into coordinated changes of the bottom bar, the puzzle screen and the
 * optional clock. Y moves set overlay, translation, scale and alpha directly on each call. Y fling
 * and Y stop instead return an AnimatorSet that the caller must start. X gestures are only
 * forwarded to the bottom bar. Each entry point first asks canCreateEffect and then does nothing,
 * or returns null.
 */
package co.syvizo.m.bottombar.effectmanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;

import co.syvizo.R;
import co.syvizo.m.alg.puzzle.PuzzleScreenAnimated;
import co.syvizo.m.alg.views.ClockView;
import co.syvizo.m.alg.views.helper.EffectManagementHelper;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;
import co.syvizo.m.ui.events.FlingEvent;

public class EffectProvider extends EffectProviderBase {

    private final Context context;
    /**
     * This is the maximum Y travel in pixels. It scales the clock effect, sets the overlay target
     * of a fling and feeds the fling duration.
     */
    private final float mMaxMoveRange;

    //region Constructor
    public EffectProvider(Context context, BottomBarViewImpl bottomBarView, ClockView clockView, PuzzleScreenAnimated puzzleViewScreen) {
        super(bottomBarView, clockView, puzzleViewScreen);
        this.context = context;
        this.mMaxMoveRange = EffectManagementHelper.getMaxMoveRangeY(context);
    }
    //endregion

    //region Private Methods
    private Animator createShrinkAnimation(ClockView clockView, float scale, float alpha) {
        // Each property animates from its current value to the target. With 1 and 1 the clock is
        // restored, and with 0.45 and 0 it reaches the smallest scale a drag allows, fully
        // transparent.
        AnimatorSet  animatorSet = new AnimatorSet();

        Animator scaleX = ObjectAnimator.ofFloat(clockView, "scaleX", scale);
        Animator scaleY = ObjectAnimator.ofFloat(clockView, "scaleY", scale);
        Animator alphaAnim = ObjectAnimator.ofFloat(clockView, "alpha", alpha);

        animatorSet.playTogether(scaleX, scaleY, alphaAnim);

        return animatorSet;
    }

    private void performClockEffect(float distanceY) {
        // This is half the drag relative to the range. A range of 400 and a distance of -200 give
        // -0.25, so scale and alpha become 0.75. At -1000 the factor is -1.25, the scale stops at
        // 0.45 and alpha is set to -0.25. Positive factors leave the clock untouched.
        float prozentFactor = distanceY / 2 / mMaxMoveRange;

        if (prozentFactor <= 0) {
            float scale = Math.max(1F + prozentFactor, 0.45F);
            getClock().setScaleY(scale);
            getClock().setScaleX(scale);
            getClock().setAlpha(prozentFactor + 1F);
        }
    }

    private void performOverlayEffect(float distanceY) {
        // Overlay and translation both multiply the raw distance by the puzzle screen's own
        // factor, so the two stay proportional.
        float position = getPuzzleViewScreen().getFactor() * distanceY;
        getPuzzleViewScreen().setOverlayFraction(position);
    }

    private void performPuzzleScreenEffect(float distanceY) {
        float position = getPuzzleViewScreen().getFactor() * distanceY;
        getPuzzleViewScreen().setTranslationY(position);
    }
    //endregion

    //region Animation Creation
    AnimatorSet createStopYEffectAnimation(final View bottomBar){
        // Overlay and translation return to 0 while the clock grows back. The 500 ms duration on
        // the set applies to every child animation.
        if (! canCreateEffect()) return null;


        Animator puzzleScreenOverlay = PuzzleScreenAnimated.Factory
                .createOverlayAnimation(getPuzzleViewScreen(), 0F);
        Animator puzzleScreenTranslation = PuzzleScreenAnimated.Factory
                .createTranslationAnimation(getPuzzleViewScreen(), 0F);
        puzzleScreenOverlay.setInterpolator(new BounceInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(puzzleScreenOverlay, puzzleScreenTranslation);
        if (hasClockView()) {
            Animator clockAnimation = createShrinkAnimation(getClock(), 1F, 1F);
            animatorSet.play(clockAnimation);
        }

        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bottom bar is told to stop when the set starts rather than when it ends, so
                // the bar and the screen animate in parallel.
                EffectProvider.this.getBottomActionbar().onYStop(bottomBar);
            }
        });
        return animatorSet;
    }

    AnimatorSet createYFlingEffectAnimation(final View bottomBar, final FlingEvent flingEvent) {
        if (! canCreateEffect()) return null;

        long duration = EffectManagementHelper.calculateFlingTime(flingEvent.velocityY, mMaxMoveRange, flingEvent.distanceY);
        // The translation target is three exercise heights plus the screen's top, negated. For
        // example, a height of 100 px and a top of 50 give -350.
        float distance = context.getResources().getDimension(R.dimen.exercise_height) * 3;

        Animator puzzleScreenOverlay = PuzzleScreenAnimated.Factory
                .createOverlayAnimation(getPuzzleViewScreen(), -mMaxMoveRange);
        Animator puzzleScreenTranslation = PuzzleScreenAnimated.Factory
                .createTranslationAnimation(getPuzzleViewScreen(), -(distance +  getPuzzleViewScreen().getTop()));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(puzzleScreenOverlay, puzzleScreenTranslation);
        if (hasClockView()) {
            Animator clockAnimation = createShrinkAnimation(getClock(), 0.45F, 0F);
            animatorSet.play(clockAnimation);
        }

        animatorSet.setDuration(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                EffectProvider.this.getBottomActionbar().onYFling(bottomBar, flingEvent);
            }
        });
        return animatorSet;
    }
    //endregion

    //region Perform
    void performStopXEffect(View bottomBar){
        if (! canCreateEffect()) return;
        getBottomActionbar().onXStop(bottomBar);
    }

    void performXFling(View bottomBar, FlingEvent flingEvent) {
        if (! canCreateEffect()) return;
        getBottomActionbar().onXFling(bottomBar, flingEvent);
    }

    void performXMove(View bottomBar, float distanceX){
        if (! canCreateEffect()) return;
        getBottomActionbar().onXMove(bottomBar, distanceX);
    }

    void performYEffect(View bottomBar, float distanceY) {
        if (! canCreateEffect()) return;
        // The bar moves first, then the clock if there is one, then the overlay and the
        // translation, all from the same raw distance.
        getBottomActionbar().onYMove(bottomBar, distanceY);
        if (hasClockView()) {
            performClockEffect(distanceY);
        }
        performOverlayEffect(distanceY);
        performPuzzleScreenEffect(distanceY);
    }
    //endregion
}
