/*
 * Describes the subtraction puzzle kind as one lazily created instance. It hands out a new
 * subtraction generator on each call, a math controller bound to this type, and question text
 * built from a math round's two operands. Fixed string resources give its title, description and
 * example, and it reports that it is not queued.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeSubtraction implements PuzzleType {

    private static PuzzleTypeSubtraction instance;

    private PuzzleTypeSubtraction() { }

    /**
     * The constructor is private, so this is the only way to get the object: the first call
     * creates it and later calls return the same one.
     */
    public static PuzzleType getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeSubtraction();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
        return new PuzzleMathGeneratorSubtraction();
    }

    @Override
    public PuzzleController getController(Context context, PUZZLE_MODE mode) {
        return new PuzzleMathController(context, mode, this);
    }

    @Override
    public boolean shouldBeQueued() {
        return false;
    }

    @Override
    public PUZZLE_TYPE getRawType() {
        return PUZZLE_TYPE.SUBTRACTION;
    }

    @Override
    public SpannableStringBuilder getExerciseText(Context context, PuzzleRound puzzleRound) {
        // The round must be a PuzzleMathRound or the cast throws ClassCastException. Operand 1 and
        // operand 2 fill the string's first and second arguments in that order, so operands 9 and
        // 4 put 9 before 4.
        return new SpannableStringBuilder(
                context.getString(R.string.lock_screen_math_subtraction_calculation, ((PuzzleMathRound) puzzleRound).getOperand1(), ((PuzzleMathRound) puzzleRound).getOperand2()));
    }

    @Override
    public int getPuzzleTypeDescriptionResource()
    {
        return R.string.puzzel_description_content_sub;
    }

    @Override
    public int getPuzzleTitleResource()
    {
        return R.string.puzzel_description_title_sub;
    }

    @Override
    public int getPuzzleExampleResource()
    {
        return R.string.puzzel_description_example_sub;
    }
}
