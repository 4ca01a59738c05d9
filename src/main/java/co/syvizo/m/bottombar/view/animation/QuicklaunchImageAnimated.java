package co.syvizo.m.bottombar.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Animation logic for the QuicklaunchImageView.
 */
public interface QuicklaunchImageAnimated {

    /**
     * Property name used by ObjectAnimator. It resolves to the setTranslationY and getTranslationY
     * declared below, so implementors must keep both.
     */
    static final String TRANSLATION_Y_VALUE = "translationY";

    /**
     * Setter for translation value.
     *
     * @param translationY Y value to translate the animated object.
     *
     * @see android.view.View
     */
    void setTranslationY(float translationY);

    /**
     * Getter for current Y translation value. Used for fling animation.
     *
     * @return The actual translation of the animated object.
     */
    float getTranslationY();

    /**
     * Utility class to easy access creation for animations.
     */
    static final class Factory {

        /**
         * Uses longer translation animation to view top of screen.
         *
         * @param quicklauncherImageView Object to animate.
         * @param animatorListenerAdapter Listener to react on start and stop events.
         * @param yValue Y position to move imageview to.
         * @return A Animator thats activates the quicklauncherImageView. Finish with flying the view to the top.
         */
        public static Animator createActivationAnimation(QuicklaunchImageAnimated quicklauncherImageView, AnimatorListenerAdapter animatorListenerAdapter, float yValue) {
            // Fixed duration of 500 ms, unlike the fling, which derives its duration from
            // velocity.
            long activationDuration = 500;
            return createFlyAwayAnimation(quicklauncherImageView, animatorListenerAdapter, yValue, activationDuration);
        }

        /**
         * Animation that moves the view back to its resting position with a bounce.
         * @param quicklauncherImageView the object to animate.
         * @param animatorListenerAdapter Listener for animation start or end events.
         * @return The Animator object to play.
         */
        public static Animator createFallbackAnimation(QuicklaunchImageAnimated quicklauncherImageView, AnimatorListenerAdapter animatorListenerAdapter) {
            long durationTime = 500;
            // Zero is the resting translation, so this always animates the icon back home with a
            // bounce.
            float yValue = 0;
            Animator animator = createTranslationYAnimation(quicklauncherImageView, animatorListenerAdapter, yValue, durationTime);
            animator.setInterpolator(new BounceInterpolator());
            return animator;
        }

        /**
         * Changes duration depending on velocity and height of screen.
         *
         * @param quicklauncherImageView Object to animate.
         * @param animatorListenerAdapter Listener to react on start and stop events.
         * @param viewHeight The height of the parent view to calculate the distance to the top of screen.
         * @param velocity The velocity of the fling.
         * @return A Animator thats activates the quicklauncherImageView. Finish with flying the view to the top.
         */
        public static Animator createFlingAnimation(QuicklaunchImageAnimated quicklauncherImageView, AnimatorListenerAdapter animatorListenerAdapter, float viewHeight, float velocity) {
            // The quotient is velocity divided by the remaining distance to the top. Example:
            // velocity 3000, height 1000 and translation -400 give 3000 / 600 = 5, which is raised
            // to 100. A negative velocity always ends up at 100.
            long activationDuration =  (long) (velocity / (viewHeight - Math.abs(quicklauncherImageView.getTranslationY())));
            // The result is clamped to between 100 and 500 ms.
            activationDuration = Math.min(Math.max(activationDuration, 100), 500);
            return createFlyAwayAnimation(quicklauncherImageView, animatorListenerAdapter, -viewHeight, activationDuration);
        }

        /**
         * Uses translation animation to view top of screen.
         *
         * @param quicklauncherImageView Object to animate.
         * @param animatorListenerAdapter Listener to react on start and stop events.
         * @param yValue Y position to move imageview to.
         * @param durationTime Duration value in full time.
         * @return A Animator thats activates the quicklauncherImageView. Finish with flying the view to the top.
         */
        private static Animator createFlyAwayAnimation(QuicklaunchImageAnimated quicklauncherImageView, AnimatorListenerAdapter animatorListenerAdapter, float yValue, long durationTime) {
            Animator objectAnimator = createTranslationYAnimation(quicklauncherImageView, animatorListenerAdapter, yValue, durationTime);
            // The overshoot carries the icon past the target and back before the end listener
            // fires.
            objectAnimator.setInterpolator(new OvershootInterpolator());
            return objectAnimator;
        }

        /**
         * Use hint animation to advice user to drag the shortcut.
         *
         * @param quicklauncherImageView Object to animate.
         * @param animatorListenerAdapter Listener to react on start and stop events.
         * @return A Animator with a duration of 500ms and a overshoot to simulate a "poping from screen" effect.
         */
        public static Animator createTapAnimation(QuicklaunchImageAnimated quicklauncherImageView, AnimatorListenerAdapter animatorListenerAdapter) {
            // The value is in raw pixels and is not scaled by screen density, so the pop height
            // varies across devices.
            int yTranslationValue = -150;
            long durationTime = 500;
            return createFlyAwayAnimation(quicklauncherImageView, animatorListenerAdapter, yTranslationValue, durationTime);
        }

        /**
         * Creates a translation animation for a given object.
         *
         * @param animatorListenerAdapter Receives notification of animation start, stop, pause and resume.
         * @param durationTime Duration time for whole animation.
         * @param imageView Object to be animated.
         * @param translationY Translation to move y axis.
         * @return The animation that could be started.
         */
        private static Animator createTranslationYAnimation(QuicklaunchImageAnimated imageView, AnimatorListenerAdapter animatorListenerAdapter, float translationY, long durationTime) {
            ValueAnimator animator = ObjectAnimator.ofFloat(imageView, TRANSLATION_Y_VALUE, translationY);
            animator.setDuration(durationTime);

            // A null listener is allowed, in which case no callbacks are attached.
            if (animatorListenerAdapter != null) {
                animator.addListener(animatorListenerAdapter);
            }
            return animator;
        }
    }
}
