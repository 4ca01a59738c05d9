/*
 * Solution outcomes with stable integer values and a sync string: getJsonSyncValue abbreviates
 * QUICKLAUNCH to "QL" and SKIPPED_HOME to "SH", and the others use their enum name.
 */
package co.syvizo.alg.enums;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.synchronization.interfaces.SpecialSyncObject;

public enum PuzzleSolutionType implements IAnalyticsEnumToInt, SpecialSyncObject
{
    SKIPPED(0),

    SKIPPED_HOME(1),

    /**
     * Whether the user has solved the puzzle.
     */
    SOLVED(2),

    QUICKLAUNCH(3);

    private final int value;

    private PuzzleSolutionType(int value)
    {
        this.value = value;
    }

    @Override
    public int getValue()
    {
        return value;
    }

    @Override
    public String getJsonSyncValue()
    {
        switch (this)
        {
            case QUICKLAUNCH: return "QL";
            case SKIPPED_HOME: return "SH";
            // Covers SKIPPED and SOLVED, which sync as "SKIPPED" and "SOLVED".
            default: return this.name();
        }
    }
}
