/*
 * Builds ObjectAnimators that drive the bottom bar view's buttonEffectValue toward a target
 * offset, with the given listener attached. The directional variants first set the view's move
 * direction and negate the distance for left and top, so callers pass a positive distance in every
 * case.
 */
package co.syvizo.m.bottombar.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import co.syvizo.m.alg.misc.BottomBarMoveDirection;
import co.syvizo.m.bottombar.view.BottomBarViewImpl;

public final class Factory {

    public static Animator createButtonAnimation(final BottomBarViewImpl bottomBarView, float translationValue, long durationTime, AnimatorListenerAdapter animatorListenerAdapter) {
        // ObjectAnimator finds the property by name at run time, so BottomBarViewImpl needs a
        // matching setter for buttonEffectValue.
        Animator animator = ObjectAnimator.ofFloat(bottomBarView, "buttonEffectValue", translationValue);
        animator.addListener(animatorListenerAdapter);
        // Durations below 100 ms are raised to 100: 40 becomes 100, while 250 stays 250.
        animator.setDuration(Math.max(durationTime, 100));
        return animator;
    }

    public static Animator createButtonAnimationToLeft(BottomBarViewImpl bottomBarView, float distance, long durationTime, AnimatorListenerAdapter animatorListenerAdapter) {
        // The direction is set on the view when the animator is created, not when it starts.
        bottomBarView.setMoveDirection(BottomBarMoveDirection.LEFT_RIGHT);
        return createButtonAnimation(bottomBarView, -distance, durationTime, animatorListenerAdapter);
    }

    public static Animator createButtonAnimationToRight(BottomBarViewImpl bottomBarView, float distance, long durationTime, AnimatorListenerAdapter animatorListenerAdapter) {
        bottomBarView.setMoveDirection(BottomBarMoveDirection.LEFT_RIGHT);
        return createButtonAnimation(bottomBarView, distance, durationTime, animatorListenerAdapter);
    }

    public static Animator createButtonAnimationToTop(BottomBarViewImpl bottomBarView, float distance, long durationTime, AnimatorListenerAdapter animatorListenerAdapter) {
        bottomBarView.setMoveDirection(BottomBarMoveDirection.TOP_BOTTOM);
        return createButtonAnimation(bottomBarView, -distance, durationTime, animatorListenerAdapter);
    }
}
