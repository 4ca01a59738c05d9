/*
 * Builds common View animations. The ObjectAnimators (alpha pulse, horizontal sway, vertical scale
 * fall and overshooting move) are returned unstarted, so callers must start them. The fades use
 * the View's ViewPropertyAnimator and start at once. ObjectAnimator matches the property-name
 * constants below to the View's setters by name, so they must stay exact.
 */
package co.syvizo.modules.support.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;

public final class AnimationUtils {

    private static final String ALPHA = "alpha";
    private static final String TRANSLATION_X = "translationX";
    private static final String SCALE_Y = "scaleY";

    private AnimationUtils() {
        throw new UnsupportedOperationException("No instances permitted");
    }

    /**
     * Repeats forever and reverses each time, so alpha swings start, end, start until the animator
     * is cancelled.
     */
    public static ObjectAnimator pulseAnimation(View view, float startAlpha, float endAlpha, long duration, float tensionOfAnticipate) {
        return pulseAnimation(view, startAlpha, endAlpha, duration, tensionOfAnticipate, ObjectAnimator.REVERSE, ObjectAnimator.INFINITE);
    }

    /**
     * repeatMount goes to setRepeatCount, so a count of n plays the animation n+1 times. The
     * anticipate-overshoot curve can drive alpha briefly past startAlpha and endAlpha; a tension
     * of 0 reduces it to a plain ease-in-out.
     */
    public static ObjectAnimator pulseAnimation(View view, float startAlpha, float endAlpha, long duration, float tensionOfAnticipate, int repeatMode, int repeatMount) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view,ALPHA, startAlpha, endAlpha)
                .setDuration(duration);

        alphaAnim.setRepeatCount(repeatMount);
        alphaAnim.setRepeatMode(repeatMode);
        alphaAnim.setInterpolator(new AnticipateOvershootInterpolator(tensionOfAnticipate));

        return alphaAnim;
    }

    public static ObjectAnimator moveOnXCoordinate(View view, float delta, long duration) {
        // Sways between -delta and +delta around the layout position. Tension 0 gives an
        // ease-in-out without overshoot, repeated forever in reverse.
        ObjectAnimator moveOnXCoordinate = ObjectAnimator.ofFloat(view, TRANSLATION_X, -delta, delta).setDuration(duration);
        moveOnXCoordinate.setRepeatCount(ObjectAnimator.INFINITE);
        moveOnXCoordinate.setRepeatMode(ObjectAnimator.REVERSE);
        moveOnXCoordinate.setInterpolator(new AnticipateOvershootInterpolator(0));
        return moveOnXCoordinate;
    }


    public static ObjectAnimator fallDown(View view, float start, float end, long duration, boolean bounce) {
        // With the pivot at the top edge, scaling Y keeps the top fixed, so the view grows or
        // shrinks downward from it.
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(0f);

        ObjectAnimator shrinkVeryHigh = ObjectAnimator.ofFloat(view, SCALE_Y, start, end).setDuration(duration);

        // Without bounce, the animator keeps ObjectAnimator's default interpolator.
        if (bounce) {
            shrinkVeryHigh.setInterpolator(new BounceInterpolator());
        }

        return shrinkVeryHigh;
    }

    public static ObjectAnimator moveOvershootToCoordinate(View view, float delta, long duration) {
        // Plays once: the view first pulls back past -delta, then overshoots +delta and settles on
        // it (tension 0.75).
        ObjectAnimator moveOnCoordinate = ObjectAnimator.ofFloat(view, TRANSLATION_X, -delta, delta).setDuration(duration);
        moveOnCoordinate.setInterpolator(new AnticipateOvershootInterpolator(0.75f));
        return moveOnCoordinate;
    }


    public static void fadeIn(View view, long fadingTime) {
        fadeIn(view, fadingTime, 1.0f, null);
    }

    /**
     * view.animate() returns the View's shared ViewPropertyAnimator, so this listener replaces any
     * earlier one. A null listener clears a listener set by a previous fade.
     */
    public static void fadeIn(View view, long fadingTime, final float endAlpha, final Animator.AnimatorListener animatorListener) {
        view.animate()
                .setDuration(fadingTime)
                .alpha(endAlpha)
                .setListener(animatorListener)
                .start();
    }

    public static void fadeOut(View view, long fadingTime) {
        fadeOut(view, fadingTime, 0f, null);
    }

    /**
     * Same body as fadeIn; only the default target alpha differs (0 instead of 1).
     */
    public static void fadeOut(View view, long fadingTime, final float endAlpha, final Animator.AnimatorListener animatorListener) {
        view.animate()
                .setDuration(fadingTime)
                .alpha(endAlpha)
                .setListener(animatorListener)
                .start();
    }
}
