/*
 * Pre-app analytics actions with sparse codes 0, 1, 3, 5 and 10. getValue gives the code and
 * fromInt finds the matching constant, logging and returning null when there is none.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum PreAppAction implements IAnalyticsEnumToInt
{
    NOT_SET               (0),

    APP                   (1),
    APP_INFO              (3),

    APP_EMPTY_PACKAGE     (5),

    APP_ACTIVITY_NOT_FOUND(10),

    ;


    private static final LLog LOG = LLogImpl.getLogger(PreAppAction.class);

    private int value;

    public int getValue()
    {
        return value;
    }

    PreAppAction(int value)
    {
        this.value = value;
    }

    /**
     * The return type is the raw Enum, so callers must cast the result to PreAppAction. fromInt(3)
     * gives APP_INFO, while fromInt(2) logs and returns null.
     */
    public static Enum fromInt(int actionEnumId)
    {
        for (PreAppAction preAppModuleAction : PreAppAction.values())
        {
            if(preAppModuleAction.getValue() == actionEnumId)
            {
                return preAppModuleAction;
            }
        }

        LOG.e("Unmapped index: " + actionEnumId );
        return null;
    }
}
