/*
 * Defines the contract for a puzzle screen whose vertical offset and overlay fraction can be
 * animated, together with a factory that builds ObjectAnimators for those two properties.
 * ObjectAnimator finds the property by name and calls the matching getter and setter declared
 * below by reflection, so renaming setTranslationY or setOverlayFraction, or the two constants,
 * silently stops the animation.
 */
package co.syvizo.m.alg.puzzle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.BounceInterpolator;

public interface PuzzleScreenAnimated
{

    //<editor-fold desc="Init">
    public final class Factory
    {
        public static Animator createTranslationAnimation(PuzzleScreenAnimated animatedScreen, float translationTarget)
        {
            Animator animator = ObjectAnimator.ofFloat(animatedScreen, TRANSLATION_Y_VALUE, translationTarget);
            // The bounce interpolator makes the translation rebound near its target before
            // settling.
            animator.setInterpolator(new BounceInterpolator());
            return animator;
        }

        public static Animator createOverlayAnimation(PuzzleScreenAnimated animatedScreen, float overlayTarget)
        {
            return ObjectAnimator.ofFloat(animatedScreen, OVERLAY_FRACTION, overlayTarget);
        }
    }

    /**
     * Must equal the getter/setter names without their get/set prefix, because ObjectAnimator
     * derives the method names from these strings.
     */
    public final static String TRANSLATION_Y_VALUE = "translationY";
    public final static String OVERLAY_FRACTION = "overlayFraction";
    //</editor-fold>


    float getTranslationY();
    void setTranslationY(float translationY);

    int getTop();                 // View#getTop()
    float getFactor();

    float getOverlayFraction();
    void setOverlayFraction(float overlayFraction);

    boolean canPerformOverlaying();
}
