/*
 * Grades a typed answer only by exact equality or emptiness; every other nonempty mismatch is left
 * inconclusive without further comparison.
 */
package co.syvizo.m.keyboardgame.util;

import co.syvizo.m.keyboardgame.data.KeyboardGameState;

public class OtherFuzzyMatch implements FuzzyMatch {

    @Override
    public KeyboardGameState match(String correctAnswer, String userAnswer) {
        // Equality is checked before emptiness, so an empty answer to an empty correct answer
        // counts as correct.
        if (correctAnswer.equals(userAnswer)) {
            return KeyboardGameState.CORRECT;

        } else if (userAnswer.isEmpty()) {
            return KeyboardGameState.INCORRECT;

        } else {
            return KeyboardGameState.INCONCLUSIVE;
        }
    }

}
