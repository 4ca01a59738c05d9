/*
 * Produces a vocabulary round's exercise text by passing the round's solution item and flip flag
 * to VocabularyStringHelper, which builds the text.
 */
package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.modules.support.vocab.VocabularyStringHelper;

public class VocabularyTextGenerator implements ExerciseTextGenerator {

    @Override
    public SpannableStringBuilder getExerciseText(Context c, PuzzleRound round) {
        PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) round;
        // The flag is only passed through; this class does not interpret it.
        boolean isFlipped = vocabularyRound.isFlipped();
        VocabularyItem item  = vocabularyRound.getSolutionItem();
        return VocabularyStringHelper.getExerciseText(isFlipped, item);
    }
}
