package co.syvizo.m.environment;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.RoundDao;
import co.syvizo.m.analytics.events.ApplicationAnalyticsEvent;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.DYN_Preference;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;

public class InstallVersionDetectionUtil {
    private static final LLog LOG = LLogImpl.getLogger(InstallVersionDetectionUtil.class);

    /**
     * Treats the caller as a background operation, so this overload never writes preferences.
     */
    public static boolean isFreshInstall() {
        return isFreshInstall(FunctionCallOrigin.BackgroundOperation);
    }

    /**
     * Goes through the background overload, so it never writes preferences either.
     */
    public static boolean isNotFreshInstall() {
        return !(isFreshInstall());
    }

    /**
     * Decides if app was freshly installed or not. If a preference named
     * {@link APP_PREFERENCE#STATE_Is_NOT_FreshInstall} is present
     * then app was not freshly installed. Otherwise the number of stored rounds decides.
     * <p/>
     * Note: preferences are only written when the method is not called from a
     * background operation.
     *
     * @see RoundDao#countAll()
     */
    public static boolean isFreshInstall(FunctionCallOrigin origin) {

        // Only the flag's presence is checked, not its stored value; once present, the answer is
        // always false and the round table is not queried.
        if (!ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.STATE_Is_NOT_FreshInstall)) {

            if (RoundDao.countAll() > 0) {

                // Not a fresh install, save it ...
                if (origin != FunctionCallOrigin.BackgroundOperation) {
                    // After this write, every later call returns false at once, even if all rounds
                    // are deleted.
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.STATE_Is_NOT_FreshInstall, true);
                }

                return false;

            } else {

                // Rewritten with 770 on each non-background call for as long as no rounds exist.
                if (origin != FunctionCallOrigin.BackgroundOperation) {
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.STATE_EarliestVsWithoutRounds, 770L);
                }

                return true; // Assuming fresh install
            }
        } else {

            return false; // looks like not a fresh install

        }

    }

    /**
     * Runs once: after the history string is written, later calls do nothing. Older values 5 and 9
     * give "5 | 9 | 770"; with none, it is just "770".
     */
    public static void initVersionHistory() {
        if (!ProxyPreferences.hasPreferencePresent(DYN_Preference.DYN_VersionHistory)) {
            ArrayList<Integer> allValues = ProxyPreferences.getDynamicPreferenceInventory(DYN_Preference.DYN_VersionHistory);

            StringBuilder versionHistory = new StringBuilder();
            versionHistory.append("");

            boolean anyPrevious = false;
            for(Integer oldValue : allValues) {
                versionHistory.append(oldValue).append(" | ");
                anyPrevious = true;
            }

            versionHistory.append(770);

            ProxyPreferences.setPreferenceString(DYN_Preference.DYN_VersionHistory, versionHistory.toString());

            LOG.i("Setting version history to: " + versionHistory.toString());

            // The event fires only on the run that first writes the history.
            if (anyPrevious) {
                ApplicationAnalyticsEvent.get().updateTo(770); // Previous versions found, treat as update
            } else {
                ApplicationAnalyticsEvent.get().install(770); // Simple install
            }
        }

    }

    /**
     * Only BackgroundOperation stops isFreshInstall from writing preferences.
     */
    public enum FunctionCallOrigin {

        UserVisibleActivity,
        BackgroundOperation
    }

}
