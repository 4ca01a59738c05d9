/*
 * Describes the Roman-numeral addition puzzle through one shared instance; unlike the plain math
 * types, its exercise text is delegated to a separate text generator held statically.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeRomanAddition implements PuzzleType {
    private static PuzzleTypeRomanAddition instance;
    /**
     * Set together with the instance in getInstance; since the constructor is private, any
     * instance implies this field is already set.
     */
    private static ExerciseTextGenerator textGenerator;

    private PuzzleTypeRomanAddition() {}

    public static PuzzleTypeRomanAddition getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeRomanAddition();
            textGenerator = new RomanAdditionTextGenerator();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
        // Rounds come from a Roman math generator, a new one per call.
        return new PuzzleMathGeneratorRoman();
    }

    @Override
    public PuzzleController getController(Context context, PUZZLE_MODE mode) {
        return new PuzzleMathController(context, mode, this);
    }

    /**
     * False keeps the round queue from pre-generating these rounds.
     */
    @Override
    public boolean shouldBeQueued() {
        return false;
    }

    @Override
    public PUZZLE_TYPE getRawType() {
        return PUZZLE_TYPE.ROMAN_ADDITION;
    }

    @Override
    public SpannableStringBuilder getExerciseText(Context context, PuzzleRound round) {
        // Formatting is delegated entirely to the text generator, which receives the context and
        // round unchanged.
        return textGenerator.getExerciseText(context, round);
    }

    @Override
    public int getPuzzleTypeDescriptionResource() {
        return R.string.puzzel_description_content_rom_add;
    }

    @Override
    public int getPuzzleTitleResource() {
        return R.string.puzzel_description_title_rom_add;
    }

    @Override
    public int getPuzzleExampleResource() {
        return R.string.puzzel_description_example_rom_add;
    }
}
