/*
 * Puzzle analytics actions with sparse codes from 0 to 110. getValue exposes a code and fromInt
 * maps it back, logging and returning null on a miss.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum PuzzleAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    FUNC_PROFILE(30),

    /**
     * Codes 50 to 54 are consecutive, so fromInt(53) gives TIMEOUT.
     */
    TRIES_EXCESSIVE(50),
    NO_ROUND(51),
    THREAD_INTERRUPTED(52),
    TIMEOUT(53),
    OTHER_ERROR(54),

    TIMING_SINGLE_PACK(90),
    TIMING_MULTI_PACK(95),

    DEBUG(99),

    TIMING_GENERATION_MATH(110)
    ;

    private static final LLog LOG = LLog.getLogger(PuzzleAction.class);

    private final int intValue;

    PuzzleAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * TIMING_GENERATION_MATH at 110 is declared last, so the scan reaches it last. fromInt(100)
     * matches nothing, logs and returns null.
     */
    public static PuzzleAction fromInt(int actionEnumId)
    {
        for (PuzzleAction action : PuzzleAction.values())
        {
            if(action.getValue() == actionEnumId)
            {
                return action;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId );
        return null;
    }
}
