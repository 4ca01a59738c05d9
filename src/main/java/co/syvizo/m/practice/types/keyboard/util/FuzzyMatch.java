package co.syvizo.m.practice.types.keyboard.util;

import co.syvizo.m.practice.types.keyboard.data.KeyboardPuzzleResult;

/**
 * This can be used for tools implementing fuzzy match algorithms
 */
public interface FuzzyMatch {

    /**
     * The user's answer comes first and the expected answer second.
     */
    KeyboardPuzzleResult match(String answer, String correctAnswer);
}
