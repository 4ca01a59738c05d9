/*
 * Describes the multiplication puzzle through one shared instance: a multiplication generator, a
 * math controller bound to this type, and exercise text made from a math round's two operands.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleMathController;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeMultiplication implements PuzzleType {
    private static PuzzleTypeMultiplication instance;

    private PuzzleTypeMultiplication() {}

    /**
     * Lazily creates the singleton on first use and hands back that object on every later call.
     */
    public static PuzzleTypeMultiplication getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeMultiplication();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
        return new PuzzleMathGeneratorMultiplication();
    }

    @Override
    public PuzzleController getController(Context context, PUZZLE_MODE mode) {
        return new PuzzleMathController(context, mode, this);
    }

    /**
     * With false here, PuzzleRoundQueue never queues rounds ahead for multiplication, so each
     * fetch that finds the queue empty waits for one new round.
     */
    @Override
    public boolean shouldBeQueued() {
        return false;
    }

    @Override
    public PUZZLE_TYPE getRawType() {
        return PUZZLE_TYPE.MULTIPLICATION;
    }

    @Override
    public SpannableStringBuilder getExerciseText(Context context, PuzzleRound round) {
        // Operand one and operand two, read after casting to PuzzleMathRound, become the arguments
        // of the multiplication string resource.
        return new SpannableStringBuilder (context.getString(R.string.lock_screen_math_multiplication_calculation,
                ((PuzzleMathRound) round).getOperand1(),
                ((PuzzleMathRound) round).getOperand2()));
    }

    @Override
    public int getPuzzleTypeDescriptionResource() {
        return R.string.puzzel_description_content_mul;
    }

    @Override
    public int getPuzzleTitleResource() {
        return R.string.puzzel_description_title_mul;
    }

    @Override
    public int getPuzzleExampleResource() {
        return R.string.puzzel_description_example_mul;
    }
}
