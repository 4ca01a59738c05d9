package co.syvizo.m.practice.types.keyboard.data;

/**
 * Outcome of checking a typed answer against the correct one.
 */
public enum KeyboardPuzzleResult {

    CORRECT,
    INCORRECT,

    /**
     * This result means that the user is 'almost correct'
     */
    ALMOST_CORRECT,

    INCONCLUSIVE,
}
