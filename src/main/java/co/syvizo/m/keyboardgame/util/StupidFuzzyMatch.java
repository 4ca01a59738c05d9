package co.syvizo.m.keyboardgame.util;

import co.syvizo.m.checkpoints.events.StupidFuzzyMatchEvent;
import co.syvizo.m.keyboardgame.data.KeyboardGameState;

/**
 * Only detects exact matches and empty answers; anything else is reported and left inconclusive.
 */
public class StupidFuzzyMatch implements FuzzyMatch {
    @Override
    public KeyboardGameState match(String correctAnswer, String userAnswer) {
        if (correctAnswer.equals(userAnswer)) {
            return KeyboardGameState.CORRECT;

        } else if (userAnswer.isEmpty()) {
            return KeyboardGameState.INCORRECT;

        } else {
            // One event per non-empty mismatch; exact and empty answers return before anything is
            // sent.
            new StupidFuzzyMatchEvent(correctAnswer, userAnswer).send();
            return KeyboardGameState.INCONCLUSIVE;
        }
    }
}
