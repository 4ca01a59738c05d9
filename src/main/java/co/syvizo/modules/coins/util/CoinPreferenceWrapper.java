/*
 * Keeps a coin ledger in persistent preferences through ProxyPreferences. There is one counter per
 * source (invite, gifted, earned, refunded, bought), a spent counter and a separate available
 * balance. Each accepted increment writes its own counter and also adjusts the available balance,
 * then pushes the new balance to every listener in a static set. Spending first checks the
 * balance. When the balance is too low, nothing changes and a NotEnoughCoinsException is reported
 * through ExceptionHandler instead of being thrown. Counts of zero or below are logged and ignored
 * by all increment methods.
 */
package co.syvizo.modules.coins.util;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.billing.exceptions.NotEnoughCoinsException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.google.api.client.repackaged.com.google.common.annotations.VisibleForTesting;

import java.util.HashSet;
import java.util.Set;

public class CoinPreferenceWrapper {

    /**
     * Not final, so setFakeLogger can swap in a test logger for the whole class.
     */
    private static LLog LOG = LLogImpl.getLogger(CoinPreferenceWrapper.class);
    /**
     * Shared by all callers with no synchronization. A HashSet drops duplicate registrations by
     * equals/hashCode and notifies in no fixed order.
     */
    private static Set<IAvailableCoinsBalanceUpdateListener> availableCoinsBalanceUpdateListeners = new HashSet<IAvailableCoinsBalanceUpdateListener>();

    @VisibleForTesting
    public static void setFakeLogger(LLog mockedLog) {
        LOG = mockedLog;
    }

    /**
     * Resets all coin count preference entries
     */
    @VisibleForTesting
    protected static void resetCoinEntries() {
        // Timestamps are left untouched here, and listeners are not notified of the zeroed
        // balance.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Invite, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Available, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Gifted, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Bought, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Spent, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Refunded, 0);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.COINS_Earned, 0);
    }

    public static int getAvailableCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Available);
    }

    /**
     * Returns the available balance afterwards. For example, with available 5 and count 3, invite
     * becomes +3 and the method returns 8. With count 0 or less, nothing is written and the
     * unchanged balance is returned.
     */
    public static int incrementInviteCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to raise the number of invite coins " + count + ". Srsly?! Attempt ignored!");
        } else {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Invite, count);
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, count);
            // Called only after both writes, so listeners read the already-raised available
            // balance.
            informAvailableCoinsBalanceUpdateListener();

            LOG.d("User got coins through invite: Count =  " + count
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount()
                    + ". Number of coins earned by invites is now " + CoinPreferenceWrapper.getInviteCoinsCount());
        }
        return getAvailableCoinsCount();
    }

    /**
     * Same flow as incrementInviteCoins, but it raises the gifted counter and returns the
     * available balance.
     */
    public static int incrementGiftedCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to gift " + count + " coins. Srsly?! Attempt ignored!");
        } else {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Gifted, count);
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, count);
            informAvailableCoinsBalanceUpdateListener();

            LOG.d("User got coins bestowed: Count =  " + count
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount()
                    + ". Number of gifted coins is now " + CoinPreferenceWrapper.getGiftedCoinsCount());
        }
        return getAvailableCoinsCount();
    }

    /**
     * Same flow again for the earned counter, also returning the available balance.
     */
    public static int incrementEarnedCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to earn " + count + " coins. Srsly?! Attempt ignored!");
        } else {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Earned, count);
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, count);
            informAvailableCoinsBalanceUpdateListener();

            LOG.d("User earned new coins: Count =  " + count
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount()
                    + ". Number of earned coins is now " + CoinPreferenceWrapper.getEarnedCoinsCount());
        }
        return getAvailableCoinsCount();
    }

    public static int getEarnedCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Earned);
    }

    public static int getGiftedCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Gifted);
    }

    public static int getInviteCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Invite);
    }

    /**
     * Unlike the invite, gifted and earned variants, this returns the refunded total, not the
     * available balance.
     */
    public static int incrementRefundedCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to refund " + count + " coins. Srsly?! Attempt ignored!");
        } else {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Refunded, count);
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, count);
            informAvailableCoinsBalanceUpdateListener();

            LOG.d("User gets coins bestowed: Count =  " + count
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount() + ".");
        }
        // Returned even when count was rejected, so it is then just the unchanged refunded total.
        return getRefundedCoinsCount();
    }

    public static int getRefundedCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Refunded);
    }

    public static int getSpentCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Spent);
    }

    /**
     * Negative amounts always give false. Otherwise it compares against the stored balance: with
     * available 10, an amount of 10 gives true and 11 gives false. Zero is checked like any other
     * amount.
     */
    public static boolean isBalanceSufficientToSpend(int amountOfCoins) {
        boolean isBalanceSufficient = false;
        if (amountOfCoins < 0) {
            LOG.e("You tried to check if the balance is sufficient to spend " + amountOfCoins + " coins. Srsly?! -> false");
        } else {
            isBalanceSufficient = getAvailableCoinsCount() >= amountOfCoins;
        }
        return isBalanceSufficient;
    }

    /**
     * Returns the spent total. Example: with available 4 and a request to spend 5, the balance
     * check fails, no preference or listener is touched, and the unchanged spent total comes back.
     */
    public static int incrementSpentCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to spend " + count + " coins. Srsly?! Attempt ignored!");
        } else if (isBalanceSufficientToSpend(count)) {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Spent, count);
            // A negative increment is how the available balance is lowered.
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, -count);
            // Epoch milliseconds, readable via getLastCoinsSpentTransactionTimeStamp.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.COINS_LastCoinsSpentTransactionEvent, System.currentTimeMillis());
            informAvailableCoinsBalanceUpdateListener();

            LOG.d("Number of coins spent incremented by " + count
                    + ". Number of spent coins is now " + CoinPreferenceWrapper.getSpentCoinsCount()
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount() + ".");
        } else {
            // Reported rather than thrown, so callers must compare the returned spent total or the
            // balance to learn whether spending happened.
            ExceptionHandler.logAndSendException(new NotEnoughCoinsException(count, getAvailableCoinsCount()));
        }
        return getSpentCoinsCount();
    }

    public static int getBoughtCoinsCount() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Bought);
    }

    /**
     * Like the other increments, but it also records a purchase timestamp and returns the bought
     * total rather than the balance.
     */
    public static int incrementBoughtCoins(int count) {
        // ignore invalid incoming counts
        if (count <= 0) {
            LOG.e("You tried to buy " + count + " coins. Srsly?! Attempt ignored!");
        } else {
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Bought, count);
            ProxyPreferences.incIntPreference(APP_PREFERENCE.COINS_Available, count);
            // Epoch milliseconds, readable via getLastCoinsBoughtTransactionTimeStamp.
            ProxyPreferences.setPreferenceLong(APP_PREFERENCE.COINS_LastCoinsBoughtTransactionEvent, System.currentTimeMillis());

            informAvailableCoinsBalanceUpdateListener();

            LOG.d("Number of coins bought incremented by " + count
                    + ". Number of bought coins is now " + CoinPreferenceWrapper.getBoughtCoinsCount()
                    + ". Number of available coins is now " + CoinPreferenceWrapper.getAvailableCoinsCount() + ".");
        }
        return getBoughtCoinsCount();
    }

    public static long getLastCoinsBoughtTransactionTimeStamp() {
        return ProxyPreferences.getPreferenceLong(APP_PREFERENCE.COINS_LastCoinsBoughtTransactionEvent);
    }

    public static long getLastCoinsSpentTransactionTimeStamp() {
        return ProxyPreferences.getPreferenceLong(APP_PREFERENCE.COINS_LastCoinsSpentTransactionEvent);
    }

    public static boolean hasBoughtCoins() {
        return getBoughtCoinsCount() > 0;
    }

    public static boolean hasGiftCoins() {
        // Uses the overload with an explicit default of 0 and unboxes the result, while the other
        // readers use the overload without a default.
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.COINS_Gifted, 0).intValue() > 0;
    }

    /**
     * Informs all registered receivers about the new available coins balance
     */
    public static void informAvailableCoinsBalanceUpdateListener() {
        for (IAvailableCoinsBalanceUpdateListener availableCoinsBalanceUpdateListener : availableCoinsBalanceUpdateListeners) {
            // The balance is read again for each listener, not captured once.
            availableCoinsBalanceUpdateListener.onAvailableCoinsBalanceUpdated(getAvailableCoinsCount());
        }
    }

    /**
     * The listener must be non-null, since its toString is called for the log line after it is
     * added.
     */
    public static void registerAvailableCoinsBalanceUpdateListener(IAvailableCoinsBalanceUpdateListener listener) {
        availableCoinsBalanceUpdateListeners.add(listener);
        LOG.d("IAvailableCoinsBalanceUpdateListener registered. " + listener.toString());
    }

    /**
     * Removal matches by equals/hashCode, so pass the same instance that was registered.
     */
    public static void unregisterAvailableCoinsBalanceUpdateListener(IAvailableCoinsBalanceUpdateListener listener) {
        availableCoinsBalanceUpdateListeners.remove(listener);
        LOG.d("IAvailableCoinsBalanceUpdateListener unregistered. " + listener.toString());
    }

    public interface IAvailableCoinsBalanceUpdateListener {
        public abstract void onAvailableCoinsBalanceUpdated(int availableCoins);
    }

}
