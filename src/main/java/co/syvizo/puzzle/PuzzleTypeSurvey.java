/*
 * Describes the survey puzzle kind as one lazily created instance that hands out a new survey
 * generator and a survey controller bound to itself. It reports that it is queued and passes
 * question text to a shared survey text generator.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleSurveyController;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeSurvey implements PuzzleType {

    private static PuzzleTypeSurvey instance;
    private static ExerciseTextGenerator textGenerator;

    private PuzzleTypeSurvey() { }

    public static PuzzleType getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeSurvey();
            // The text generator is set in the same step that creates the instance, and the
            // constructor is private, so getExerciseText is never called before it is set.
            textGenerator = new SurveyTextGenerator();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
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
        return PUZZLE_TYPE.SURVEY;
    }

    @Override
    public SpannableStringBuilder getExerciseText(Context context, PuzzleRound puzzleRound) {
        return textGenerator.getExerciseText(context, puzzleRound);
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
