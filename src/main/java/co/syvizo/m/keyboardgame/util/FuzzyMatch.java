package co.syvizo.m.keyboardgame.util;

import co.syvizo.m.keyboardgame.data.KeyboardGameState;

/**
 * Grades a typed answer against the correct one.
 */
public interface FuzzyMatch {

    KeyboardGameState match(String correctAnswer, String userAnswer);
}
