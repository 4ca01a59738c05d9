/*
 * Reads and writes the review-screen settings for each puzzle mode, the review timeout and the
 * auto-TTS flags. Read paths first check that the REVIEW add-on is active. They then map the mode
 * to its preference key through provideKey and turn the stored int into a ReviewScreenState.
 * shouldShowReviewScreen joins this state with how a round was solved. The three modes
 * LOADING_SCREEN, LOCK_SCREEN and PRACTICE have mappings. Any other mode is reported through
 * ExceptionHandler and gets a fallback instead of an exception.
 */
package co.syvizo.m.addons.impl.review.data;

import android.support.annotation.Nullable;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.data.AddOnPropertyDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public final class ReviewScreenPreferenceMapper {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenPreferenceMapper.class, true);

    /**
     * Just a static container
     */
    private ReviewScreenPreferenceMapper() {
    }

    /**
     * Provides the description how the review screen shall be displayed
     */
    public static int getCurrentSettingsDescriptionResId(PuzzleMode mode) {
        // This goes through getReviewScreenState, so an inactive add-on yields the description of
        // SHOW_NEVER.
        return getReviewScreenState(mode).getDescriptionResId();
    }

    /**
     * Provides the ReviewScreenState for a given Mode
     */
    public static ReviewScreenState getReviewScreenState(PuzzleMode mode) {
        // An inactive add-on overrides every stored per-mode setting.
        if (isAddOnNotActive()) {
            LOG.v("getReviewScreenState( " + mode + ") - returning " + ReviewScreenState.SHOW_NEVER);
            return ReviewScreenState.SHOW_NEVER;
        }

        APP_PREFERENCE prefKey = provideKey(mode);
        if (prefKey != null) {
            LOG.v("Using key == " + prefKey);
            // A mode that has never been stored counts as SHOW_ALWAYS.
            int status = ProxyPreferences.getPreferenceInteger(prefKey, ReviewScreenState.SHOW_ALWAYS.getEnumId());
            ReviewScreenState state = ReviewScreenState.fromValue(status);

            LOG.i("getReviewScreenState( " + mode + ") - returning " + state);
            return state;
        } else {
            // The exception is only reported, not thrown. The caller still gets SHOW_ALWAYS.
            IllegalArgumentException e = new IllegalArgumentException("No mapping found for mode " + mode + "! Return " + ReviewScreenState.SHOW_ALWAYS + "!");
            ExceptionHandler.logAndSendException(e);
            return ReviewScreenState.SHOW_ALWAYS;
        }
    }

    public static long getTimeOut(boolean reviewShowing) {
        // The default is 1500 ms until setTimeOut stores a value.
        long duration = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 1500L);

        if (reviewShowing == false) {
            // EXTEND the timeout when NO reviewScreen is showing - but not when showing
            duration += 1000;
        }

        return duration;
    }

    private static boolean isAddOnNotActive() {
        return isAddonActive() == false;
    }

    public static boolean isAddonActive() {
        return AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.REVIEW);
    }

    @Nullable
    private static APP_PREFERENCE provideKey(PuzzleMode mode) {

        // This stays null for every mode other than the three handled cases, and both callers
        // check for that null.
        APP_PREFERENCE prefKey = null;

        switch (mode) {

            case LOADING_SCREEN:
                prefKey = APP_PREFERENCE.PREF_REVIEW_ON_PRE_APP_ACTIVE_V4;
                break;

            case LOCK_SCREEN:
                prefKey = APP_PREFERENCE.PREF_REVIEW_ON_LOCKSCREEN_ACTIVE_V4;
                break;

            case PRACTICE:
                prefKey = APP_PREFERENCE.PREF_REVIEW_ON_PRACTICE_ACTIVE_V4;
                break;
        }

        return prefKey;
    }

    public static void setReviewScreenActive(PuzzleMode mode, ReviewScreenState state) {
        APP_PREFERENCE prefKey = provideKey(mode);
        if (prefKey != null) {
            // The enum id is stored here. getReviewScreenState later reads it back through
            // ReviewScreenState.fromValue.
            ProxyPreferences.setPreferenceInt(prefKey, state.getEnumId());
        } else {
            IllegalArgumentException error = new IllegalArgumentException("No mapping found for mode: " + mode + ". Can't set reviewScreen active!");
            // For an unmapped mode the error is reported and nothing is stored.
            ExceptionHandler.logAndSendException(error);
        }

    }

    public static void setTimeOut(long durationMs) {

        LOG.v("setTimeOut( " + TimeValueUtils.createSpacedDurationString(durationMs)+ " )");
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, durationMs);
    }

    /**
     * Checks, if autoPlay TTS is selected for the given mode
     */
    public static boolean shouldAutoSpeakFor(PuzzleMode mode) {

        boolean willSpeak = false;

        switch (mode) {

            // LOADING_SCREEN reads the app-triggered TTS flag. The two other modes read keys named
            // after themselves.
            case LOADING_SCREEN:
                willSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);
                break;

            case LOCK_SCREEN:
                willSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);
                break;

            case PRACTICE:
                willSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);
                break;

            default:
                // An unmapped mode is reported and treated as not speaking.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("No mapping for mode: " + mode + " in ReviewScreen!"));
                willSpeak = false;
                break;

        }

        LOG.i("shouldAutoSpeak for " + mode + " will " );
        return willSpeak;
    }

    public static boolean shouldShowReviewScreen(PuzzleRound puzzleRound) {

        // Only vocabulary rounds can show a review. Every other round type returns false without
        // reading any preference.
        if (puzzleRound instanceof PuzzleVocabularyRound) {
            PuzzleMode mode = puzzleRound.getMode();
            boolean solvedCorrect = puzzleRound.wasSolvedCorrectly();

            LOG.v("mode : " + mode);
            LOG.v("solvedCorrect : " + solvedCorrect);

            // The state decides per outcome, since shouldShow receives whether the round was
            // solved correctly.
            final boolean result = getReviewScreenState(mode).shouldShow(solvedCorrect);
            LOG.i("shouldShowReviewScreen: " + result);
            return result;
        } else {
            LOG.i("shouldShowReviewScreen: false, no vocab");
            return false;
        }
    }
}
