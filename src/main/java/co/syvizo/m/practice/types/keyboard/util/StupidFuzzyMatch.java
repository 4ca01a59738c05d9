/*
 * Grades by exact string equality: identical text is CORRECT and empty input is INCORRECT; every
 * other pair sends a StupidFuzzyMatchEvent carrying both strings, then returns INCONCLUSIVE.
 */
package co.syvizo.m.practice.types.keyboard.util;

import co.syvizo.m.checkpoints.events.StupidFuzzyMatchEvent;
import co.syvizo.m.practice.types.keyboard.data.KeyboardPuzzleResult;

public class StupidFuzzyMatch implements FuzzyMatch {
    @Override
    public KeyboardPuzzleResult match(String correctAnswer, String userInput) {
        if (correctAnswer.equals(userInput)) {
            return KeyboardPuzzleResult.CORRECT;
        } else {
            if (userInput.isEmpty()) {
                return KeyboardPuzzleResult.INCORRECT;
            }
        }

        (new StupidFuzzyMatchEvent(correctAnswer, userInput)).send();
        return KeyboardPuzzleResult.INCONCLUSIVE;
    }
}
