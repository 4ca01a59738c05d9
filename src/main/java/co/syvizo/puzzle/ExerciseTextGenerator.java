/*
 * Contract for turning the current puzzle round into display text, resolved through an Android
 * context.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.m.alg.rounds.PuzzleRound;

public interface ExerciseTextGenerator {
    public SpannableStringBuilder getExerciseText(Context context,
            PuzzleRound pCurrentRound);
}
