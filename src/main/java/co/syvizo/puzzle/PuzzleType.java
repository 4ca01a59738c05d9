/*
 * Declares what each puzzle kind supplies: its generator and controller, whether its rounds are
 * pre-queued, its raw enum value, and its exercise text and string resources.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.controller.PuzzleController;
import co.syvizo.m.alg.rounds.PuzzleRound;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson ignores these properties on write and read, so rawType is among the values that remain.
 */
@JsonIgnoreProperties({"generator", "controller", "shouldBeQueued", "exerciseText", "puzzleTypeDescriptionResource", "puzzleTitleResource", "puzzleExampleResource"})
public interface PuzzleType {

    PuzzleGenerator getGenerator();

    PuzzleController getController(Context context, PUZZLE_MODE mode);

    boolean shouldBeQueued();

    PUZZLE_TYPE getRawType();

    SpannableStringBuilder getExerciseText(Context context, PuzzleRound round);

    int getPuzzleTypeDescriptionResource();

    int getPuzzleTitleResource();

    int getPuzzleExampleResource();
}
