package co.syvizo.m.application.environment;

import android.content.Context;

import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.events.AppLifetimeEvent;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.DYN_Preference;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.ArrayList;

public class InstallVersionDetectionUtil {

    private static final LLog LOG = LLogImpl.getLogger(InstallVersionDetectionUtil.class);

    /**
     * Determine if we are a fresh install, that has no stored rounds yet.
     * Called as a background operation, so the result is not cached.
     *
     * @return True if fresh install, otherwise false
     */
    public static boolean isFreshInstall() {
        return isFreshInstall(FunctionCallOrigin.BackgroundOperation);
    }

    public static boolean isNotFreshInstall() {
        return !isFreshInstall();
    }

    /**
     * @param callOrigin If the function was called by a user on a visible activity or by an background operation
     * @return True if fresh install, otherwise false
     */
    public static boolean isFreshInstall(FunctionCallOrigin callOrigin) {
        // Only the presence of the flag is checked, not its value; once present, rounds are never
        // queried again.
        if (false == ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.STATE_Is_NOT_FreshInstall)) {
            // Any stored round means this is not a fresh install.
            if (RoundDao.countAll() > 0) {

                /** Set according preference for future checks */
                if (callOrigin != FunctionCallOrigin.BackgroundOperation)
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.STATE_Is_NOT_FreshInstall, true);

                return false;
            } else {

                // Preferences are written only for user-visible calls; background calls leave no
                // trace.
                if (callOrigin != FunctionCallOrigin.BackgroundOperation)
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.STATE_EarliestVsWithoutRounds, 900L);

                return true;
            }
        }

        return false;
    }

    /**
     * Runs only while no version history string is stored, building it from the stored inventory
     * values.
     */
    public static void initVersionHistory(Context context) {
        // Save version history
        if (false == ProxyPreferences.hasPreferencePresent(DYN_Preference.DYN_VersionHistory)) {
            ArrayList<Integer> allValues = ProxyPreferences.getDynamicPreferenceInventory(DYN_Preference.DYN_VersionHistory);
            StringBuilder versionHistory = new StringBuilder();
            versionHistory.append("");
            boolean anyPrevious = false;
            // With previous values 700 and 800, the result is "700 | 800 | 900".
            for (Integer oldValue: allValues) {
                versionHistory.append(oldValue).append(" | ");
                anyPrevious = true;
            }

            versionHistory.append(900);
            String valueToSet = versionHistory.toString();

            // Keep only the last 1024 chars of the history
            int len = valueToSet.length();
            if (len > 1024) {
                // Cut from the front so the newest entry, appended last, survives the 1024-char
                // limit.
                int start = len - 1024;
                if (start < 0) start = 0;
                valueToSet = valueToSet.substring(start);
            }

            ProxyPreferences.setPreferenceString(DYN_Preference.DYN_VersionHistory, valueToSet);
            LOG.i("Setting version history to: " + valueToSet);

            // Any previous entry counts as an update to 900; an empty inventory counts as a fresh
            // install.
            if (anyPrevious) {
                ApplicationEvent.get().updateTo(900, context);
            } else {
                ApplicationEvent.get().install(900);
            }

            // The lifetime event is sent only when the history was written in this call.
            new AppLifetimeEvent(ProxyPreferences.getAppLifetime()).send();
        }
    }

    public enum FunctionCallOrigin {
        /** When user can see an screen */
        UserVisibleActivity,

        /** In case of other components or routines */
        BackgroundOperation
    }
}
