package co.syvizo.modules.addons.impl.revtts.data;

import co.syvizo.database.dao.AddOnPropertyDao;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

public final class ReviewScreenPreferenceMapper {
    private static final LLog LOG = LLog.getLogger(ReviewScreenPreferenceMapper.class);

    private ReviewScreenPreferenceMapper() {
    }

    /**
     * Entry point for the getter of preferenceValue
     *
     * @param activeOn mode that defines where you want receive status of review screen
     * @return stored ReviewScreenState, {@link ReviewScreenState#SHOW_NEVER} if the TTS add-on is not active
     */
    public static ReviewScreenState getReviewScreenState(ActiveOn activeOn) {
        // An inactive TTS add-on overrides every stored state.
        if (!AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.TTS))
            return ReviewScreenState.SHOW_NEVER;

        APP_PREFERENCE prefToGet;
        switch (activeOn) {
            case LOCKSCREEN:
                prefToGet = APP_PREFERENCE.PREF_REVIEW_ON_LOCKSCREEN_ACTIVE_V4;
                break;
            case PRACTICE:
                prefToGet = APP_PREFERENCE.PREF_REVIEW_ON_PRACTICE_ACTIVE_V4;
                break;
            case PRE_APP:
                prefToGet = APP_PREFERENCE.PREF_REVIEW_ON_PRE_APP_ACTIVE_V4;
                break;
            // Any ActiveOn value not listed falls back to SHOW_ALWAYS without reading preferences.
            // A null activeOn throws NullPointerException at the switch.
            default:
                LOG.e("No activeOnMode found for " + activeOn + "! Return " + ReviewScreenState.SHOW_ALWAYS + "!");
                return ReviewScreenState.SHOW_ALWAYS;
        }

        // A missing key defaults to SHOW_ALWAYS. Stored ints that match no state also become
        // SHOW_ALWAYS through fromValue.
        int state = ProxyPreferences.getPreferenceInteger(prefToGet, ReviewScreenState.SHOW_ALWAYS.getValue());
        return ReviewScreenState.fromValue(state);
    }

    public static int getCurrentSettingsStringResId(ActiveOn activeOn) {
        return getReviewScreenState(activeOn).getStringResId();
    }

    /**
     * @param activeOn mode you want to get the status from
     * @return StringResId of the description of the current state
     */
    public static int getCurrentSettingsDescriptionResId(ActiveOn activeOn) {
        return getReviewScreenState(activeOn).getDescriptionResId();
    }

    /**
     * This method is used to get the current review screen timeout
     *
     * @param roundSolvedCorrectly true if the round was solved correctly
     * @return stored timeout (default 1500 ms), plus 1000 ms if the round was not solved correctly
     */
    public static long getTimeOut(boolean roundSolvedCorrectly) {
        // Example: the default of 1500 ms becomes 2500 ms after a wrong round.
        long timeFromPreferences = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 1500L);
        if (!roundSolvedCorrectly) timeFromPreferences += 1000;
        return timeFromPreferences;
    }

    /**
     * Stores the timeout read by {@link #getTimeOut(boolean)}.
     *
     * @param newTimeout in millisecond
     */
    public static void setTimeOut(long newTimeout) {
        // No range check is done here. Zero or negative values are stored unchanged.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, newTimeout);
    }

    /**
     * Setter for changing the state of the with {@link ActiveOn} described feature
     *
     * @param activeOn        describes which feature you want to change
     * @param reviewScreenState the new {@link ReviewScreenState} you want to set
     */
    public static void setReviewScreenActive(ActiveOn activeOn, ReviewScreenState reviewScreenState) {
        APP_PREFERENCE prefToSet;
        // The keys must match those read in getReviewScreenState, or saved states will never be
        // read back.
        switch (activeOn) {
            case LOCKSCREEN:
                prefToSet = APP_PREFERENCE.PREF_REVIEW_ON_LOCKSCREEN_ACTIVE_V4;
                break;
            case PRACTICE:
                prefToSet = APP_PREFERENCE.PREF_REVIEW_ON_PRACTICE_ACTIVE_V4;
                break;
            case PRE_APP:
                prefToSet = APP_PREFERENCE.PREF_REVIEW_ON_PRE_APP_ACTIVE_V4;
                break;
            default:
                // An unlisted ActiveOn stores nothing.
                LOG.e("No activeOnMode found for " + activeOn + "!");
                return;
        }
        ProxyPreferences.setPreferenceInt(prefToSet, reviewScreenState.getValue());
    }

}
