/*
 * Describes a view whose expand height, top margin and text alpha can be animated, and builds one
 * animation that moves all three at once. The string constants are property names that
 * ObjectAnimator turns into calls to the matching getters and setters, so each constant must stay
 * in step with its method pair.
 */
package co.syvizo.alg.view.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public interface FlashcardAnimated
{
    public static final String EXPAND_HEIGHT = "expandHeight";
    public static final String EXERCISE_MARGIN_TOP = "exerciseMarginTop";
    public static final String TEXT_ALPHA = "textAlpha";

    public int getExpandHeight();
    public void setExpandHeight(int targetHeight);

    public int getExerciseMarginTop();
    public void setExerciseMarginTop(int exerciseMarginTop);

    public float getTextAlpha();
    public void setTextAlpha(float alpha);

    public static final class Factory
    {
        /**
         * Each animator gets only a target value, so ObjectAnimator reads the start value through
         * the getter; the caller must start the returned set.
         */
        public static AnimatorSet createAnimation(FlashcardAnimated flashcardAnimation,
                                                  boolean answerTextVisible,
                                                  int cardTargetHeight,
                                                  int targetExerciseMargin)
        {
            final Animator cardAnim = ObjectAnimator.ofInt(flashcardAnimation, EXPAND_HEIGHT, cardTargetHeight);
            final Animator buttonAnim = ObjectAnimator.ofInt(flashcardAnimation, EXERCISE_MARGIN_TOP, targetExerciseMargin);
            final Animator txtAnim = ObjectAnimator.ofFloat(flashcardAnimation, TEXT_ALPHA, answerTextVisible ? 1 : 0);

            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(cardAnim, txtAnim, buttonAnim);
            return animator;
        }
    }
}
