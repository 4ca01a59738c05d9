/*
 * Quality analytics actions coded 0 and then 10 to 12, plus public String prefixes. getValue gives
 * a code and fromInt maps it back, logging and returning null when the code is unmapped.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum QualityAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    APP_LOAD(10),
    APP_UPDATE(11),
    ANDROID_ID(12),

    ;

    private static final LLog LOG = LLog.getLogger(QualityAction.class);

    /**
     * Public String prefixes for callers to use. For example, the concatenation VERSION + "7"
     * yields "V_7".
     */
    public static final String FROM_VERSION = "From_";
    public static final String TO_VERSION = "To_";
    public static final String VERSION = "V_";

    private final int intValue;

    QualityAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * fromInt(12) gives ANDROID_ID, while fromInt(13) logs "Unmapped index: 13" and returns null.
     */
    public static QualityAction fromInt(int actionEnumId)
    {
        for (QualityAction action : QualityAction.values())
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
