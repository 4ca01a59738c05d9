/*
 * Builds property animations on views with the nineoldandroids library. The ObjectAnimator
 * factories set up alpha, translation and scale animations and return them unstarted for the
 * caller to start. fadeIn and fadeOut instead configure a ViewPropertyAnimator on the view and
 * return nothing.
 */
package co.syvizo.util;

import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public final class AnimationHelper {

    private static final String ALPHA = "alpha";
    private static final String ROTATION_X = "rotationX";
    private static final String ROTATION_Y = "rotationY";
    private static final String SCALE_X = "scaleX";
    private static final String SCALE_Y = "scaleY";
    private static final String TRANSLATION_X = "translationX";
    private static final String TRANSLATION_Y = "translationY";

    /**
     * Repeat count and repeat mode values given to ObjectAnimator: -1 repeats forever and 2 plays
     * each repeat backwards.
     */
    private static final int INFINITE = -1;
    private static final int REVERSE = 2;


    private AnimationHelper() {}


    /**
     * Pulses forever, alternating between minAlpha and maxAlpha.
     */
    public static ObjectAnimator pulseAnimation(View view, float minAlpha, float maxAlpha, long duration, float tensionOfAnticipate) {
        return pulseAnimation(view, minAlpha, maxAlpha, duration, tensionOfAnticipate, REVERSE, INFINITE);
    }

    public static ObjectAnimator pulseAnimation(View view, float minAlpha, float maxAlpha, long duration, float tensionOfAnticipate, int mode, int repeat) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, ALPHA, minAlpha, maxAlpha)
                .setDuration(duration);
        objectAnimator.setRepeatCount(repeat);
        objectAnimator.setRepeatMode(mode);
        // Higher tension makes the dip before and the overshoot after each swing larger.
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(tensionOfAnticipate));
        return objectAnimator;
    }

    /**
     * Swings the view between -xCoordinate and +xCoordinate relative to its layout position,
     * forever, reversing on each cycle; for 50 it travels from -50 to 50 and back again.
     */
    public static ObjectAnimator moveOnXCoordinate(View view, float xCoordinate, long duration) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, TRANSLATION_X, -xCoordinate, xCoordinate)
                .setDuration(duration);
        objectAnimator.setRepeatCount(INFINITE);
        objectAnimator.setRepeatMode(REVERSE);
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(0f));
        return objectAnimator;
    }

    /**
     * The pivot at the top centre makes the scale grow or shrink downward from the top edge; for a
     * width of 200 the pivot is (100, 0). The width is read once here, so a view not yet laid out
     * has width 0 and pivots at its left edge.
     */
    public static ObjectAnimator fallDown(View view, float fromScaleY, float toScaleY, long duration, boolean withBounce) {
        float pivotX = view.getWidth()/2.0f;
        ViewHelper.setPivotX(view, pivotX);
        ViewHelper.setPivotY(view, 0);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, SCALE_Y, fromScaleY, toScaleY)
                .setDuration(duration);
        // Without bounce the animator keeps its default interpolator.
        if (withBounce) {
            objectAnimator.setInterpolator(new BounceInterpolator());
        }

        return objectAnimator;
    }

    /**
     * Plays once from -yCoordinate to +yCoordinate with a moderate overshoot past the target.
     */
    public static ObjectAnimator moveOvershootToCoordinate(View view, float yCoordinate, long duration) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(view, TRANSLATION_Y, -yCoordinate, yCoordinate).setDuration(duration);
        objectAnimator.setInterpolator(new AnticipateOvershootInterpolator(0.75f));
        return objectAnimator;
    }


    /**
     * Fades to full opacity with no listener.
     */
    public static void fadeIn(View view, int duration) {
        fadeIn(view, duration, 1.0f, null);
    }

    public static void fadeIn(View view, int duration, float maxAlpha, Animator.AnimatorListener listener) {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(view)
                .setDuration(duration)
                .alpha(maxAlpha)
                .setListener(listener);
        animator.start();
    }


    /**
     * Targets full transparency with no listener.
     */
    public static void fadeOut(View view, int duration) {
        fadeOut(view, duration, 0.0f, null);
    }

    public static void fadeOut(View view, int duration, float minAlpha, Animator.AnimatorListener listener) {
        ViewPropertyAnimator.animate(view)
                .setDuration(duration)
                .alpha(minAlpha)
                .setListener(listener);
    }

}
