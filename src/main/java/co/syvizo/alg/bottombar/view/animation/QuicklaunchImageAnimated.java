/*
 * Creates translationY animators for a quick-launch image. Tap, fling and activation moves share
 * an overshoot curve, while the fallback returns the image to 0 with a bounce. All four public
 * builders end in createTranslationYAnimation, which targets the image's setTranslationY and
 * getTranslationY pair and attaches a listener only when one is given. Fling derives its duration
 * from velocity and the remaining distance, and the other builders use a fixed 500 ms.
 */
package co.syvizo.alg.bottombar.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;

public interface QuicklaunchImageAnimated
{
    /**
     * ObjectAnimator maps this name to the setTranslationY and getTranslationY methods declared
     * below.
     */
    public static final String TRANSLATION_Y_VALUE = "translationY";

    public void setTranslationY(float value);
    public float getTranslationY();

    final class Factory
    {
        public static Animator createTapAnimation(QuicklaunchImageAnimated im,
                                                  AnimatorListenerAdapter animatorListener)
        {
            // A tap always moves the image to -150 over 500 ms.
            return createFlyAwayAnimation(im, animatorListener, -150f, 500);
        }

        public static Animator createFlingAnimation(QuicklaunchImageAnimated im,
                                                    AnimatorListenerAdapter animatorListener,
                                                    float screenHeight,
                                                    float velocityY)
        {
            // Duration is velocityY divided by the distance left, truncated and clamped to 100 to
            // 500 ms; e.g. screenHeight 2000, translation -400 and velocity 60000 give 60000 /
            // 1600 = 37, raised to 100. A zero remaining distance gives an infinite float, which
            // the cast and clamp turn into 500 for positive velocity.
            long duration = Math.min(
                    Math.max(
                            (long) (velocityY / (screenHeight - Math.abs(im.getTranslationY()))),
                            100),
                    500);
            // The target is -screenHeight, a full screen height upward, whatever the current
            // translation.
            return createFlyAwayAnimation(im, animatorListener, -screenHeight, duration);
        }

        public static Animator createActivationAnimation(QuicklaunchImageAnimated im,
                                                         AnimatorListenerAdapter animatorListener,
                                                         float activationOpenPosition)
        {
            // activationOpenPosition is an absolute target translation, not an offset from the
            // current one.
            return createFlyAwayAnimation(im, animatorListener, activationOpenPosition, 500);
        }

        public static Animator createFallbackAnimation(QuicklaunchImageAnimated im,
                                                       AnimatorListenerAdapter animatorListener)
        {
            // Animates back to translation 0, the resting position.
            Animator animator = createTranslationYAnimation(im, animatorListener, 0f, 500);
            animator.setInterpolator(new BounceInterpolator());
            return animator;
        }


        private static Animator createFlyAwayAnimation(QuicklaunchImageAnimated im,
                                                       AnimatorListenerAdapter animatorListener,
                                                       float position,
                                                       long duration)
        {
            Animator animator = createTranslationYAnimation(im, animatorListener, position, duration);
            // The overshoot curve passes the target briefly before settling on it.
            animator.setInterpolator(new OvershootInterpolator());
            return animator;
        }


        private static Animator createTranslationYAnimation(QuicklaunchImageAnimated im,
                                                             AnimatorListenerAdapter animatorListener,
                                                             float position,
                                                             long duration)
        {
            ValueAnimator animator = ObjectAnimator.ofFloat(im, TRANSLATION_Y_VALUE, position);
            animator.setDuration(duration);

            // The listener is optional here, so a null listener simply yields an animator without
            // one.
            if (animatorListener != null)
            {
                animator.addListener(animatorListener);
            }

            return animator;
        }
    }
}
