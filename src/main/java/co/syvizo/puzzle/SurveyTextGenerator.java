/*
 * Uses a survey round's question, unformatted, as its exercise text.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.database.model.PuzzleSurveyRound;

public class SurveyTextGenerator implements ExerciseTextGenerator {

    @Override
    public SpannableStringBuilder getExerciseText(Context c, PuzzleRound round) {
        // The cast fails with ClassCastException for any round that is not a PuzzleSurveyRound.
        PuzzleSurveyRound surveyround = (PuzzleSurveyRound) round;
        return new SpannableStringBuilder(surveyround.getQuestion());
    }
}
