/*
 * Enumerates the items a puzzle interaction can concern, each with a fixed integer id. getEnumId
 * exposes the id through IntEnum, and fromInt maps it back to the constant, so any id passed to
 * fromInt must be one of these numbers.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PUZZLE_INTERACTION_ITEM implements IntEnum
{
    NOT_SET(0),

    OPTION_1(1),
    OPTION_2(2),
    OPTION_3(3),
    OPTION_4(4),

    QUICKLAUNCH_1(5),
    QUICKLAUNCH_2(6),

    SKIP(7),

    SEMPER(8),

    CAMERA(9),

    FLASHCARD(10),

    SHOUTBAR(11),

    EXERCISE_PINCH(12),

    ROUND(13),

    OTHER_EXIT(14);

    private static final LLog LOG_Interactions = LLogImpl.getLogger(PUZZLE_INTERACTION_TYPE.class, true);

    /**
     * This is the id that getEnumId returns and fromInt compares against; the constants use 0 to
     * 14 with no gaps or repeats.
     */
    private final int value;

    private PUZZLE_INTERACTION_ITEM (int interactionItemKey)
    {
        this.value = interactionItemKey;
        EnumIdent.PuzzleInteractionItem.getEnumId();
    }

    /**
     * Scans values() in declaration order. fromInt(7) logs at verbose level and returns SKIP,
     * while an id such as 15 or -1 matches nothing and throws IllegalArgumentException.
     */
    public static PUZZLE_INTERACTION_ITEM fromInt(int interactionItemID)
    {
        for (PUZZLE_INTERACTION_ITEM interactionItem : PUZZLE_INTERACTION_ITEM.values())
        {
            if (interactionItem.value == interactionItemID)
            {
                LOG_Interactions.v("fromInt( " + interactionItemID + ") " + interactionItem);
                return interactionItem;
            }
        }

        throw new IllegalArgumentException("interactionItemKey not valid, given was " + interactionItemID);
    }

    @Override
    public int getEnumId()
    {
        return this.value;
    }
}
