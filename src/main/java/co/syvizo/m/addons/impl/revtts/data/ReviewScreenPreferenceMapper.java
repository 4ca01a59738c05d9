/*
 * Looks up the review-screen and auto-speak settings for each puzzle mode. getReviewScreenState
 * returns SHOW_NEVER while the TTS add-on is inactive; otherwise provideKey maps the mode to its
 * integer preference, which ReviewScreenState.fromValue decodes, and shouldShowReviewScreen and
 * both resource-id getters go through it. An unmapped mode is reported through ExceptionHandler,
 * falls back to SHOW_ALWAYS on read, and has nothing written on set. The class also stores the
 * review timeout and reads the three auto-speak booleans written by A43_AutoTTSSettingsActivity.
 */
package co.syvizo.m.addons.impl.revtts.data;

import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.database.dao.AddOnPropertyDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * This class manages preference settings for comfortable access.
 * Concrete implementations for concrete puzzle modes should be configured here.
 */
public final class ReviewScreenPreferenceMapper {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenPreferenceMapper.class);

    private ReviewScreenPreferenceMapper() { }

    public static int getCurrentSettingsStringResId(PuzzleMode mode) {
        ReviewScreenState currentState = getReviewScreenState(mode);

        return currentState.getStringResId();
    }

    public static boolean shouldShowReviewScreen(PuzzleRound puzzleRound) {
        // Only vocabulary rounds can show the review screen; any other round returns false without
        // reading preferences.
        if (puzzleRound instanceof PuzzleVocabularyRound) {
            PuzzleMode mode = puzzleRound.getMode();
            boolean isCorrect = puzzleRound.wasSolvedCorrectly();

            ReviewScreenState state = getReviewScreenState(mode);
            // For example, SHOW_AFTER_WRONG_SOLVED with a correctly solved round returns false.
            return state.shouldShow(isCorrect);
        }

        return false;
    }

    public static ReviewScreenState getReviewScreenState(PuzzleMode mode) {
        // An inactive add-on overrides the stored choice without clearing it, so the choice
        // applies again once the add-on is active.
        if (isAddOnNotActive()) {
            return ReviewScreenState.SHOW_NEVER;
        }

        APP_PREFERENCE preferenceKey = provideKey(mode);
        if (preferenceKey != null) {

            // if nothing is stored yet, fall back to SHOW_ALWAYS
            int value = ProxyPreferences.getPreferenceInteger(preferenceKey, ReviewScreenState.SHOW_ALWAYS.getValue());
            // fromValue also maps unknown integers to SHOW_ALWAYS, so a stored value of 7 behaves
            // like no value at all.
            return ReviewScreenState.fromValue(value);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No mapping found for mode " + mode + "! " +
                    "Return " + ReviewScreenState.SHOW_ALWAYS + "!"));
            return ReviewScreenState.SHOW_ALWAYS;
        }
    }

    private static boolean isAddOnNotActive() {
        return !isAddonActive();
    }

    public static boolean isAddonActive() {
        return AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.TTS);
    }

    /**
     * You have to provide a concrete preference for each mode.
     */
    @Nullable
    private static APP_PREFERENCE provideKey(PuzzleMode mode) {
        // Any other mode returns null, which both callers report as a missing mapping.
        switch (mode) {
            case LOCK_SCREEN:
                return APP_PREFERENCE.PREF_REVIEW_ON_LOCKSCREEN_ACTIVE_V4;
            case PRACTICE:
                return APP_PREFERENCE.PREF_REVIEW_ON_PRACTICE_ACTIVE_V4;
            case LOADING_SCREEN:
                return APP_PREFERENCE.PREF_REVIEW_ON_PRE_APP_ACTIVE_V4;
            default:
                return null;
        }
    }

    public static void setReviewScreenActive(PuzzleMode mode, ReviewScreenState newState) {
        APP_PREFERENCE key = provideKey(mode);
        if (key != null) {
            // The state is stored as its integer, so SHOW_NEVER is written as 3.
            ProxyPreferences.setPreferenceInt(key, newState.getValue());
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No mapping found for mode: " + mode +
                    ". Can't set reviewScreen active!"));
        }
    }

    public static int getCurrentSettingsDescriptionResId(PuzzleMode mode) {
        ReviewScreenState currentState = getReviewScreenState(mode);

        return currentState.getDescriptionResId();
    }

    public static long getTimeOut(boolean wasSolvedCorrectly) {
        // Without a stored value the timeout is 1500 ms.
        long timeMillis = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, 1500l);

        if (wasSolvedCorrectly) {
            return timeMillis;
        } else {
            // A wrongly solved round gets one extra second, so the default 1500 ms becomes 2500
            // ms.
            return timeMillis + 1000;
        }
    }

    public static void setTimeOut(long newTimeout) {
        // The value is stored as given; getTimeOut adds the extra second for wrong answers when it
        // reads it, so store the base timeout here.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.PREF_REVIEW_SCREEN_TIMEOUT, newTimeout);
    }

    public static boolean shouldAutoSpeakFor(PuzzleMode mode) {
        boolean returnValue = false;
        switch (mode) {
            case LOCK_SCREEN:   returnValue = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);      break;
            case PRACTICE:      returnValue = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);         break;
            case LOADING_SCREEN: returnValue = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);  break;
            // An unmapped mode is reported and returnValue stays false, so no auto-speak happens.
            default: ExceptionHandler.logAndSendException(new IllegalArgumentException("No mapping for mode: " + mode + " in ReviewScreen!"));
        }
        // Logs the result together with the mode it was computed for.
        LOG.fCallResult("shouldAutoSpeak", returnValue, mode);
        return returnValue;
    }
}
