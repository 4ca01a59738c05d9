package co.syvizo.constants;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Whether the coin feature (Coinium) is on for this user, and in which form: the coin experiment
 * turns on inviting friends, earning coins, or both, through their preferences.
 */
public final class ConstantsCoinium {

    private ConstantsCoinium() {
    }

    public enum CoiniumExperimentState {
        Off, InviteFriends, EarnCoins, InviteFriendsAndEarnCoins
    }

    public static CoiniumExperimentState getCoiniumExperimentState() {
        boolean inviteFriends = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.COINIUM_InviteFriends_Active, false);
        boolean earnCoins = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, false);

        if (inviteFriends && earnCoins) {
            return CoiniumExperimentState.InviteFriendsAndEarnCoins;
        } else if (inviteFriends) {
            return CoiniumExperimentState.InviteFriends;
        } else if (earnCoins) {
            return CoiniumExperimentState.EarnCoins;
        }
        return CoiniumExperimentState.Off;
    }

    public static boolean isCoiniumActive() {
        return getCoiniumExperimentState() != CoiniumExperimentState.Off;
    }
}
