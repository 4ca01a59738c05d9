/*
 * Decides whether the app counts as a fresh install and seeds a stored version history.
 * isFreshInstall checks a developer switch first, then a cached preference, and only then counts
 * puzzle rounds in the database; callers that are not background operations write the outcome back
 * to preferences. initVersionHistory builds a pipe-separated history string once, when none is
 * stored yet.
 */
package co.syvizo.modules.environment;

import co.syvizo.constants.ConstantsQuality;
import co.syvizo.database.dao.PuzzleRoundDao;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.UpdateTo518TrackingException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.DYN_Preference;
import co.syvizo.modules.preferences.ProxyPreferences;

import java.util.ArrayList;

public class InstallVersionDetectionUtil
{
    private static final LLog LOG = LLog.getLogger(InstallVersionDetectionUtil.class);

    /**
     * Returns true only when the developer switch is on, or when no not-fresh flag is stored and
     * the database holds no puzzle rounds.
     */
    public static boolean isFreshInstall(FunctionCallOrigin functionCallOrigin)
    {
        if (ConstantsQuality.DEV_SWITCH_EXPERIMENTS.isSkipFreshInstallCheck())
        {
            LOG.w("isFreshInstall() will return true due to DevSwitch");
            return true;
        }

        // fast check (don't use Database query if unnecessary)
        if (ProxyPreferences.hasPreferenceSet(APP_PREFERENCE.STATE_Is_NOT_FreshInstall))
        {
            return false;
        }
        else
        {
            // Any stored round means the app has been used before, so the result is false.
            long roundCount = PuzzleRoundDao.getCount(null);
            if (roundCount > 0)
            {
                // Background callers only read; only UI callers persist the flag, after which
                // later calls return false without querying the database.
                if (functionCallOrigin != FunctionCallOrigin.BackgroundOperation)
                {
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.STATE_Is_NOT_FreshInstall, true);
                }
                return false;
            }
            else
            {
                if (functionCallOrigin != FunctionCallOrigin.BackgroundOperation)
                {
                    // The fresh case stores no flag, so each later call repeats the database count
                    // until a round exists.
                    ProxyPreferences.setPreferenceLong(APP_PREFERENCE.STATE_EarliestVsWithoutRounds, 522L);
                }
                return true;
            }
        }
    }


    /**
     * A centralized place for all function invocations from where isFreshInstall() will be called
     */
    public enum FunctionCallOrigin
    {
        /** if isFreshInstall() is called by a visible UI activity */
        UserVisibleActivity,

        /** if isFreshInstall() is called by a background operation */
        BackgroundOperation;
    }

    public static void initVersionHistory()
    {
        // The body runs only while no version history is stored.
        if (!ProxyPreferences.hasPreferenceSet(DYN_Preference.DYN_VersionHistory))
        {
            ExceptionHandler.sendException(new UpdateTo518TrackingException());

            ArrayList<Integer> allValues = ProxyPreferences.getDynamicPreferenceInventory(DYN_Preference.DYN_VersionHistory);

            StringBuilder versionHistory = new StringBuilder();
            versionHistory.append("");
            // For an inventory of 510 and 515 the result is "510 | 515 | 522"; an empty inventory
            // gives just "522".
            for (Integer oldValue : allValues)
            {
                versionHistory.append(oldValue).append(" | ");
            }

            versionHistory.append(522);

            ProxyPreferences.setPreferenceString(DYN_Preference.DYN_VersionHistory, versionHistory.toString());
            LOG.i("Setting version history to: " + versionHistory.toString());
        }
    }
}
