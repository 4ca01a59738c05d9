/*
 * Pairs each manner with a name string and an integer identifier, with lookups both ways. For an
 * unknown input, both lookups report an IllegalStateException through ExceptionHandler and return
 * NOT_SET instead of throwing, so NOT_SET can also mean the input was invalid.
 */
package co.syvizo.alg.enums;

import co.syvizo.a.exceptions.tools.ExceptionHandler;

public enum Manner
{
    /**
     * No manner set
     */
    NOT_SET("NOT_SET", 0),

    /**
     * Textbased, Vocabulary
     */
    VOCABULARY("VOCABULARY", 1),

    /**
     * Textbased, Math
     */
    MATH("MATH", 2),

    /**
     * Image, facts
     */
    FLASHCARD("FLASHCARD", 3),
    /**
     * Multiple choice keyboard challenges.
     */
    KEYBOARD("KEYBOARD", 4);

    private final String manner;
    private final int identifier;

    Manner(String manner, int identifier)
    {
        this.manner = manner;
        this.identifier = identifier;
    }

    /**
     * Parse manner from a given string
     */
    public static Manner getFromString(String string)
    {
        for (Manner manner : Manner.values())
        {
            // Case-insensitive, so "math" gives MATH; a null string matches nothing and ends in
            // NOT_SET.
            if (manner.manner.equalsIgnoreCase(string))
            {
                return manner;
            }
        }
        ExceptionHandler.logAndSendException(new IllegalStateException("Invalid manner value: " + string));
        return Manner.NOT_SET;
    }

    public static Manner getFromInt(int number)
    {
        for (Manner manner : Manner.values())
        {
            // E.g. 3 gives FLASHCARD, while 7 is reported and gives NOT_SET.
            if (manner.identifier == number)
            {
                return manner;
            }
        }
        ExceptionHandler.logAndSendException(new IllegalStateException("Invalid manner value: " + number));
        return Manner.NOT_SET;
    }

    public int getInt()
    {
        return this.identifier;
    }

    public String getName()
    {
        return this.manner;
    }
}
