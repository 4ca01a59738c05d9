/*
 * Records user interactions with the coin and invite features as AnalyticsDao entries under the
 * COINIUM category. Card clicks attach the current experiment state as text. Invite-code and
 * offer-wall events attach the simple class name of the calling screen, and earned coins attach
 * the amount.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.constants.ConstantsCoinium;
import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.modules.analytics.tracers.misc.actions.CoiniumAction;

public class CoiniumTracer {

    public static void traceUserClickedInviteFriendsCard() {
        // The experiment state is read fresh on each click, so the entry reflects the state at
        // click time.
        ConstantsCoinium.CoiniumExperimentState experimentState = ConstantsCoinium.getCoiniumExperimentState();
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.CLICK_INVITE_FRIENDS_CARD, EventLabel.NONE, experimentState.toString());
    }

    public static void traceUserClickedEarnCoinsCard() {
        ConstantsCoinium.CoiniumExperimentState experimentState = ConstantsCoinium.getCoiniumExperimentState();
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.CLICK_EARN_COINS_CARD, EventLabel.NONE, experimentState.toString());
    }

    public static void traceUserClickedOpenA97Card() {
        ConstantsCoinium.CoiniumExperimentState experimentState = ConstantsCoinium.getCoiniumExperimentState();
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.CLICK_OPEN_A97_ACTIVITY, EventLabel.NONE, experimentState.toString());
    }

    public static void traceUserCopiedInviteCode(Class screenSource) {
        // Only the simple class name is kept, without its package.
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.COPY_INVITECODE_TO_CLIPBOARD, EventLabel.NONE, screenSource.getSimpleName());
    }

    public static void traceUserSharesInviteCode(Class screenSource) {
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.SHARE_INVITECODE, EventLabel.NONE, screenSource.getSimpleName());
    }

    public static void traceUserClickedViewOffers() {
        // The only event here that carries no extra text or number.
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.CLICK_VIEW_OFFERS, EventLabel.NONE);
    }

    public static void traceUserWaitedForOfferWallToOpen(Class screenSource, long timeInMs) {
        // The wait time goes in as text ahead of the screen name, so 1500 ms becomes "1500".
        // Success and failure share this action and differ only by label.
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.WAIT_WAIT_FOR_OFFER_WALL, EventLabel.SUCCESS, "" + timeInMs, screenSource.getSimpleName());
    }

    public static void traceOpeningOfferWallFailed(Class screenSource) {
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.WAIT_WAIT_FOR_OFFER_WALL, EventLabel.FAIL, screenSource.getSimpleName());
    }

    public static void traceUserEarnedTapJoyCoins(int amount) {
        // The amount is stored as a number, not as text.
        AnalyticsDao.createAndStore(EventCategory.COINIUM, CoiniumAction.EARNED_TAPJOY_COINS, EventLabel.SUCCESS, amount);
    }
}
