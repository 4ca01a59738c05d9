/*
 * Names four animatable flashcard properties and builds one AnimatorSet that changes all of them
 * together. ObjectAnimator turns each string constant into a setter and getter by reflection; for
 * example, "textAlpha" resolves to setTextAlpha. Renaming a setter without renaming its constant
 * therefore breaks the animation at run time rather than at compile time.
 */
package co.syvizo.m.alg.view.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * Animatable properties of a flashcard
 */
public interface FlashcardAnimated {

    public static final String TEXT_ALPHA        = "textAlpha";
    public static final String SPEAKER_ALPHA     = "speakerAlpha";
    public static final String EXERCISE_MARGIN_TOP   = "exerciseMarginTop";
    public static final String EXPAND_HEIGHT    = "expandHeight";

    public void setTextAlpha(float textAlpha);
    public float getTextAlpha();

    public void setSpeakerAlpha(float speakerAlpha);
    public float getSpeakerAlpha();

    public void setExerciseMarginTop(int exerciseMarginTop);
    public int getExerciseMarginTop();

    public void setExpandHeight(int expandHeight);
    public int getExpandHeight();


    final class Factory {

        /**
         * Each animator gets only an end value, so its start value is read from the matching
         * getter when the set starts. When reveal is true, text and speaker alpha go to 1;
         * otherwise they go to 0. Height and top margin go to the passed values either way.
         * Duration and interpolator stay at their defaults.
         */
        public static AnimatorSet createAnimation(FlashcardAnimated flashcard, boolean reveal, int expandHeight, int exerciseMarginTop) {
            ObjectAnimator objectAnimatorExpandHeight = ObjectAnimator.ofInt(flashcard, EXPAND_HEIGHT, expandHeight);
            ObjectAnimator objectAnimatorExerciseMarginTop = ObjectAnimator.ofInt(flashcard, EXERCISE_MARGIN_TOP, exerciseMarginTop);
            ObjectAnimator objectAnimatorTextAlpha = ObjectAnimator.ofFloat(flashcard, TEXT_ALPHA, reveal ? 1 : 0);
            ObjectAnimator objectAnimatorSpeakerAlpha = ObjectAnimator.ofFloat(flashcard, SPEAKER_ALPHA, reveal ? 1 : 0);

            AnimatorSet animatorSetSolveStat = new AnimatorSet();
            animatorSetSolveStat.playTogether(objectAnimatorExpandHeight, objectAnimatorTextAlpha, objectAnimatorExerciseMarginTop, objectAnimatorSpeakerAlpha);

            return animatorSetSolveStat;
        }

    }

}
