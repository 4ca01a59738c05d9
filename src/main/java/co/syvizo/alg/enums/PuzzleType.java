/*
 * Puzzle types: five math types plus vocabulary. Math membership is recorded twice, in MATH_TYPES
 * and in the isMathType switch, so both must change together when a type is added.
 */
package co.syvizo.alg.enums;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.EnumSet;

/**
 * Enum to define specific puzzle types
 */

public enum PuzzleType
{
    ADDITION,
    SUBTRACTION,
    MULTIPLICATION,
    DIVISION,
    ROMAN_ADDITION,
    VOCABULARY;

    private static final String EXTRA_PUZZLE_TYPE = "puzzleType";

    /**
     * Holds the same five types that the isMathType switch returns true for.
     */
    public static EnumSet<PuzzleType> MATH_TYPES = EnumSet.of(
            ADDITION,
            SUBTRACTION,
            MULTIPLICATION,
            DIVISION,
            ROMAN_ADDITION);

    public static final LLog LOG = LLogImpl.getLogger(PuzzleType.class);

    public boolean isMathType()
    {
        boolean result = false;

        // VOCABULARY has no case, so result stays false for it.
        switch (this)
        {
            case ADDITION:
            case SUBTRACTION:
            case MULTIPLICATION:
            case DIVISION:
            case ROMAN_ADDITION:
                result = true;
                break;
        }

        return result;
    }


}
