/*
 * Builds the exercise prompt for a subtraction round by formatting its two operands into a
 * localized string resource.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

public class SubtractionTextGenerator implements ExerciseTextGenerator {


    @Override
    public SpannableStringBuilder getExerciseText(Context c, PuzzleRound round) {
        // Throws ClassCastException unless the round is a PuzzleMathRound.
        return new SpannableStringBuilder (c.getString(R.string.s592_lock_screen_math_subtraction_calculation,
                            ((PuzzleMathRound) round).getOperand1(),
                            ((PuzzleMathRound) round).getOperand2()));
    }
}
