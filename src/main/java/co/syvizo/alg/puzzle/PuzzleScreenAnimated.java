/*
 * Defines the surface a puzzle view exposes to animation, and a factory that drives it with
 * property animators. The string constants name properties that ObjectAnimator reaches by
 * reflection through getOverlayFraction/setOverlayFraction and getTranslationY/setTranslationY, so
 * renaming those methods breaks the animations.
 */
package co.syvizo.alg.puzzle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.BounceInterpolator;

public interface PuzzleScreenAnimated {

    public final static String OVERLAY_FRACTION = "overlayFraction";
    public final static String TRANSLATION_Y_VALUE = "translationY";

    float getOverlayFraction();
    void setOverlayFraction(float diff);

    boolean canPerformOverlaying();

    float getFactor();

    float getTranslationY();
    void setTranslationY(float translationY);

    int getTop();


    /**
     * Helps to create animations for given object
     */
    public final class Factory {

        public static Animator createOverlayAnimation(PuzzleScreenAnimated puzzleAnimated, float translation) {
            return ObjectAnimator.ofFloat(puzzleAnimated, OVERLAY_FRACTION, translation);
        }

        /**
         * With a single value the animator reads its start from getTranslationY when it starts,
         * and the bounce interpolator makes the view bounce as it reaches the target.
         */
        public static Animator createTranslationAnimation(PuzzleScreenAnimated puzzleAnimated, float translation) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(puzzleAnimated, TRANSLATION_Y_VALUE, translation);
            anim.setInterpolator(new BounceInterpolator());

            return anim;
        }

    }

}
