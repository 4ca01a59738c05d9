/*
 * Classifies an answer by exact, case-sensitive string equality: identical text is CORRECT, empty
 * input is INCORRECT, and anything else is INCONCLUSIVE for the caller to settle.
 */
package co.syvizo.m.practice.types.keyboard.util;

import co.syvizo.m.practice.types.keyboard.data.KeyboardPuzzleResult;

public class OtherFuzzyMatch implements FuzzyMatch {
    @Override
    public KeyboardPuzzleResult match(String correctAnswer, String userInput) {
        if (correctAnswer.equals(userInput)) {
            return KeyboardPuzzleResult.CORRECT;
        } else {
            if (userInput.isEmpty()) {
                return KeyboardPuzzleResult.INCORRECT;
            }
        }
        return KeyboardPuzzleResult.INCONCLUSIVE;
    }
}
