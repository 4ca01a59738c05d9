package co.syvizo.m.checkpoints.util;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.checkpoints.data.CheckpointState;
import co.syvizo.m.keyboardgame.data.KeyboardGameState;

/**
 * Gives the checkpoint the keyboard game's matcher for the item; an almost correct answer is left
 * to the user to decide, like an inconclusive one.
 */
public class FuzzyMatchFactory {

    private FuzzyMatchFactory() {}

    public static FuzzyMatch getFuzzyMatch(VocabularyItem vocabularyItem) {
        final co.syvizo.m.keyboardgame.util.FuzzyMatch match =
                co.syvizo.m.keyboardgame.util.FuzzyMatchFactory.getFuzzyMatch(vocabularyItem);
        return new FuzzyMatch() {
            @Override
            public CheckpointState match(String correctAnswer, String userAnswer) {
                KeyboardGameState state = match.match(correctAnswer, userAnswer);
                return state == KeyboardGameState.ALMOST_CORRECT ? CheckpointState.INCONCLUSIVE : CheckpointState.valueOf(state.name());
            }
        };
    }
}
