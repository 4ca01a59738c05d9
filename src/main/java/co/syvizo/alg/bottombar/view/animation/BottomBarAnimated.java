/*
 * Builds property animations that drive a bottom bar's button effect value through its getter and
 * setter, after first recording on the bar which direction it moves in. The three direction
 * helpers set the move direction on the target and then delegate to createButtonAnimation,
 * negating the distance for top and left moves and passing it unchanged for right moves. The
 * animator is returned unstarted.
 */
package co.syvizo.alg.bottombar.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import co.syvizo.alg.bottombar.view.BottomBarView;
import co.syvizo.m.alg.misc.BottomBarMoveDirection;

public interface BottomBarAnimated
{
    /**
     * ObjectAnimator resolves this property name to setButtonEffectValue and getButtonEffectValue
     * on the target, so those method names must stay in step with it.
     */
    public static final String BUTTON_EFFECT_VALUE = "buttonEffectValue";

    public float getButtonEffectValue();
    public void setButtonEffectValue(float value);
    public BottomBarMoveDirection getMoveDirection();
    public void setMoveDirection(BottomBarMoveDirection bottomBarMoveDirection);


    final class Factory
    {
        public static Animator createButtonAnimationToTop(BottomBarAnimated bottomBar,
                                                          float distance,
                                                          long duration,
                                                          AnimatorListenerAdapter animatorListener)
        {
            // The move direction is set on the bar before the animator exists, so the bar carries
            // it even if the returned animator is never started.
            bottomBar.setMoveDirection(BottomBarMoveDirection.TOP_BOTTOM);

            // Negated so a move to the top runs toward negative values, e.g. distance 80 animates
            // to -80.
            return createButtonAnimation(bottomBar, -distance, duration, animatorListener);
        }

        public static Animator createButtonAnimationToLeft(BottomBarAnimated bottomBar,
                                                           float distance,
                                                           long duration,
                                                           AnimatorListenerAdapter animatorListener)
        {
            bottomBar.setMoveDirection(BottomBarMoveDirection.LEFT_RIGHT);

            return createButtonAnimation(bottomBar, -distance, duration, animatorListener);
        }

        /**
         * Accepts BottomBarView, which must therefore be assignable to BottomBarAnimated for the
         * call below to compile.
         */
        public static Animator createButtonAnimationToRight(BottomBarView bottomBar,
                                                            float distance,
                                                            long duration,
                                                            AnimatorListenerAdapter animatorListener)
        {
            bottomBar.setMoveDirection(BottomBarMoveDirection.LEFT_RIGHT);

            return createButtonAnimation(bottomBar, distance, duration, animatorListener);
        }


        public static Animator createButtonAnimation(BottomBarAnimated bottomBar,
                                                     float distance,
                                                     long duration,
                                                     AnimatorListenerAdapter animatorListener)
        {
            // With a single value, ObjectAnimator reads the start from the getter and animates
            // from there to distance.
            ObjectAnimator animator = ObjectAnimator.ofFloat(bottomBar, BUTTON_EFFECT_VALUE, distance);
            animator.addListener(animatorListener);
            // Durations below 100 ms are raised to 100, e.g. 40 becomes 100 while 250 stays 250.
            animator.setDuration(Math.max(duration, 100));
            return animator;
        }
    }
}
