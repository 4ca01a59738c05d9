/*
 * Migration analytics actions coded 0, 10, 20 and 30. getValue gives the code and fromInt maps it
 * back, logging and returning null for any other code.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum MigrationAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    MAIN(10),

    STEPS(20),
    DETAILS(30),

    ;

    private static final LLog LOG = LLog.getLogger(MigrationAction.class);

    private final int intValue;

    MigrationAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(30) gives DETAILS, while fromInt(25) matches nothing, logs "Unmapped index: 25" and
     * returns null.
     */
    public static MigrationAction fromInt(int actionEnumId)
    {
        for (MigrationAction action : MigrationAction.values())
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
