/*
 * Formats an addition exercise by filling the round's two operands into a localized string
 * resource. The result is a span-capable builder with no spans applied.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

public class AdditionTextGenerator implements ExerciseTextGenerator {
    public AdditionTextGenerator() {
    }

    @Override
    public SpannableStringBuilder getExerciseText(final Context context,
            final PuzzleRound pCurrentRound) {
        // The casts throw ClassCastException unless the round is a PuzzleMathRound.
        String text = context
                .getString(R.string.s593_lock_screen_math_addition_calculation,
                        ((PuzzleMathRound) pCurrentRound).getOperand1(),
                        ((PuzzleMathRound) pCurrentRound).getOperand2());
        return new SpannableStringBuilder(text);
    }
}
