/*
 * Lists the kinds of action an interaction can record, from touches and choices through open,
 * close and screen-off. Each carries a fixed integer id that getEnumId returns and fromInt maps
 * back.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PUZZLE_INTERACTION_TYPE implements IntEnum
{
    UNKNOWN(0),

    TOUCHED(1),
    CHOSEN(2),

    RELEASED   (3),
    STARTED    (4),
    EXECUTED   (5),
    STOPPED    (6),

    OPEN (7),
    CLOSED (8),

    LISTENED (9),

    SEEN (10),

    SCREEN_OFF (11);


    /**
     * The ids are unique, so the first match found by fromInt is the only possible one.
     */
    private final int value;
    private static final LLog LOG = LLogImpl.getLogger(PUZZLE_INTERACTION_TYPE.class, true);

    private PUZZLE_INTERACTION_TYPE(int value)
    {
        this.value = value;
        EnumIdent.PuzzleInteractionType.getEnumId();
    }

    /**
     * Scans values() in order: fromInt(5) logs and returns EXECUTED. Any id outside 0 to 11 falls
     * through and throws IllegalArgumentException instead of returning UNKNOWN.
     */
    public static PUZZLE_INTERACTION_TYPE fromInt(int interactionTypeID)
    {
        for (PUZZLE_INTERACTION_TYPE interactionType : PUZZLE_INTERACTION_TYPE.values())
        {
            if (interactionType.value == interactionTypeID)
            {
                LOG.v("fromInt( " + interactionTypeID + " ) == " + interactionType.name());
                return interactionType;
            }
        }

        throw new IllegalArgumentException("tryGetFromInt, not found " + interactionTypeID);
    }

    @Override
    public int getEnumId() {
        return this.value;
    }


}
