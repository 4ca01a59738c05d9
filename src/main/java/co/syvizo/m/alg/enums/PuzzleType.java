package co.syvizo.m.alg.enums;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.EnumSet;

public enum PuzzleType {

    /**
     * Something like 1 + 3.
     */
    ADDITION,

    /**
     * Something like 5 - 1.
     */
    SUBTRACTION,

    /**
     * Something like 2 * 3.
     */
    MULTIPLICATION,

    /**
     * Something like 4 / 2.
     */
    DIVISION,

    /**
     * Something like IX + IV.
     */
    ROMAN_ADDITION,

    /**
     * The user picks the matching translation of a word.
     * That's a vocabulary puzzle!
     */
    VOCABULARY;

    private static final String EXTRA_PUZZLE_TYPE = "puzzleType";
    public static final LLog LOG = LLogImpl.getLogger(PuzzleType.class);

    /**
     * isMathType uses its own switch and does not read this set. When a math type is added, both
     * must be updated.
     */
    public static EnumSet<PuzzleType> MATH_TYPES =
            EnumSet.of(ADDITION, SUBTRACTION, MULTIPLICATION, DIVISION, ROMAN_ADDITION);

    public boolean isMathType() {
        switch (this)
        {
            case ADDITION:
            case SUBTRACTION:
            case MULTIPLICATION:
            case DIVISION:
            case ROMAN_ADDITION:
                return true;
            // VOCABULARY and any constant added without a case here count as non-math.
            default:
                return false;
        }
    }
}
