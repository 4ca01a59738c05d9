/*
 * Describes the vocabulary puzzle kind as one lazily created instance that hands out a new
 * vocabulary generator and a vocabulary controller bound to itself. It reports that it is queued
 * and passes question text to a shared vocabulary text generator.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.controller.PuzzleController;
import co.syvizo.controller.PuzzleVocabularyController;
import co.syvizo.m.alg.rounds.PuzzleRound;

public final class PuzzleTypeVocabulary implements PuzzleType {

    private static PuzzleTypeVocabulary instance;
    private static ExerciseTextGenerator textGenerator;

    private PuzzleTypeVocabulary() { }

    public static PuzzleType getInstance() {
        if (instance == null) {
            instance = new PuzzleTypeVocabulary();
            // The text generator is set in the same step that creates the instance, and the
            // constructor is private, so getExerciseText is never called before it is set.
            textGenerator = new VocabularyTextGenerator();
        }
        return instance;
    }

    @Override
    public PuzzleGenerator getGenerator() {
        return new PuzzleVocabularyGenerator();
    }

    @Override
    public PuzzleController getController(Context context, PUZZLE_MODE mode) {
        return new PuzzleVocabularyController(context, mode, this);
    }

    @Override
    public boolean shouldBeQueued() {
        return true;
    }

    @Override
    public PUZZLE_TYPE getRawType() {
        return PUZZLE_TYPE.VOCABULARY;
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
