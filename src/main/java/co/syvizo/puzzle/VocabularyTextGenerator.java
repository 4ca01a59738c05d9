package co.syvizo.puzzle;

import android.content.Context;
import android.text.SpannableStringBuilder;

import co.syvizo.database.model.PuzzleRound;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.util.VocabularyStringHelper;

public class VocabularyTextGenerator implements ExerciseTextGenerator {

    @Override
    public SpannableStringBuilder getExerciseText(Context c, PuzzleRound round) {
        // Only PuzzleVocabularyRound is accepted; any other round type throws ClassCastException.
        PuzzleVocabularyRound vocabularyRound = (PuzzleVocabularyRound) round;
        boolean isFlipped = vocabularyRound.isFlipped();
        VocabularyItem item  = vocabularyRound.getSolutionItem();
        // The helper builds the text from the flip flag and the solution item.
        return VocabularyStringHelper.getExerciseText(isFlipped, item);
    }
}
