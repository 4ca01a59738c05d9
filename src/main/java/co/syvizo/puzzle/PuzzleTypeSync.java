/*
 * Describes the sync puzzle kind as one lazily created instance that reuses the survey generator
 * and the survey controller. It reports that it is queued and shows one fixed update message as
 * its question.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.R;
import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleSurveyController;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeSync implements PuzzleType {

    private static PuzzleTypeSync instance;

    private PuzzleTypeSync() { }

    public static PuzzleType getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeSync();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
        // Apart from its raw type and its exercise text, this type behaves the same as
        // PuzzleTypeSurvey.
        return new PuzzleSurveyGenerator();
    }

    @Override
    public PuzzleController getController(Context context, PUZZLE_MODE mode) {
        return new PuzzleSurveyController(context, mode, this);
    }

    @Override
    public boolean shouldBeQueued() {
        return true;
    }

    @Override
    public PUZZLE_TYPE getRawType() {
        return PUZZLE_TYPE.SYNC;
    }

    @Override
    public SpannableStringBuilder getExerciseText(Context context, PuzzleRound puzzleRound) {
        // The round is never read, so every round gets the same lockscreen_update_message text.
        return new SpannableStringBuilder(context.getString(R.string.lockscreen_update_message));
    }

    @Override
    public int getPuzzleTypeDescriptionResource()
    {
        // All three resource getters return 0, which is not a valid Android resource id.
        return 0;
    }

    @Override
    public int getPuzzleTitleResource()
    {
        return 0;
    }

    @Override
    public int getPuzzleExampleResource()
    {
        return 0;
    }
}
