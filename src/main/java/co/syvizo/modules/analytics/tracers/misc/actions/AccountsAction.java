/*
 * Account analytics actions, each bound to a fixed int code that getValue exposes and fromInt maps
 * back to its constant; a code with no constant is logged and yields null.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum AccountsAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    REFERAL_RECEIVE(10),

    ANON_REG(39),

    FB_REG(40),
    GOOGLE_REG(41),
    EMAIL_REG(42),
    EMAIL_LOGIN(43),
    AUTO_REGISTER_POPUP_ON_PACK_INSTALL(50),

    REST_CLIENT_KEY(60),

    DEBUG(99);

    private static final LLog LOG = LLog.getLogger(AccountsAction.class);

    private final int intValue;

    /**
     * Codes are set explicitly and are not taken from ordinal(), so FB_REG is 40 even though it is
     * declared fourth.
     */
    AccountsAction(int value)
    {
        this.intValue = value;
    }

    public int getValue()
    {
        return intValue;
    }

    /**
     * Scans the constants in declaration order. fromInt(42) gives EMAIL_REG, while fromInt(44)
     * logs "Unmapped index: 44" and returns null, so callers must check for null.
     */
    public static AccountsAction fromInt(int actionEnumId)
    {
        for (AccountsAction action : AccountsAction.values())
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
