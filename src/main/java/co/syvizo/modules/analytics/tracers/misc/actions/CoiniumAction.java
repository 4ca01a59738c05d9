/*
 * Coinium analytics actions, each carrying a fixed int code read through getValue; this enum has
 * no lookup from a code back to a constant.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.tracers.misc.actions.StatisticsAction;

public enum CoiniumAction implements IAnalyticsEnumToInt
{
    NOT_SET(0),

    CLICK_INVITE_FRIENDS_CARD(1),

    CLICK_EARN_COINS_CARD(2),
    EARNED_TAPJOY_COINS(3),
    COPY_INVITECODE_TO_CLIPBOARD(4),
    WAIT_WAIT_FOR_OFFER_WALL(5),
    REACTED_ON_TAPJOY_OFFER(6),

    /**
     * Codes skip 7, so CLICK_OPEN_A97_ACTIVITY has ordinal 7 but code 8, and every later constant
     * is likewise one ahead of its ordinal.
     */
    CLICK_OPEN_A97_ACTIVITY(8),

    SHARE_INVITECODE(9),
    CLICK_VIEW_OFFERS(10);


    private static final LLog LOG = LLogImpl.getLogger(StatisticsAction.class);

    private final int value;

    CoiniumAction(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

}
