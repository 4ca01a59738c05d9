/*
 * Builds the lock-screen addition prompt by putting the round's two operands, written as Roman
 * numerals, into a string resource.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.math.RomanNumeralUtils;

public class RomanAdditionTextGenerator implements ExerciseTextGenerator {
	@Override
	public SpannableStringBuilder getExerciseText(Context context, PuzzleRound puzzleRound) {
		// Casts the round to PuzzleMathRound, so any other round type fails with a
		// ClassCastException.
		return new SpannableStringBuilder(context.getString(R.string.s593_lock_screen_math_addition_calculation,
				RomanNumeralUtils.convertToRomanNumber(((PuzzleMathRound) puzzleRound).getOperand1()),
				RomanNumeralUtils.convertToRomanNumber(((PuzzleMathRound) puzzleRound).getOperand2())));
	}
}
