/*
 * Language analytics actions with NOT_SET at 0 and GUESS at 10. getValue reports a code and
 * fromInt maps codes back, logging and returning null for any other code.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum LanguageAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    GUESS(10)

    ;

    private static final LLog LOG = LLog.getLogger(LanguageAction.class);

    private final int intValue;

    public int getValue()
    {
        return intValue;
    }

    LanguageAction(int value)
    {
        this.intValue = value;
    }

    /**
     * Only 0 and 10 resolve. fromInt(1) logs the miss and returns null, so callers must check the
     * result before use.
     */
    public static LanguageAction fromInt(int actionEnumId)
    {
        for (LanguageAction action : LanguageAction.values())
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
