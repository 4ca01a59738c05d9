/*
 * Offers static shortcuts over the persisted app preferences for feature switches (survey,
 * vocabulary and math puzzles), the vocabulary sync flag, tutorial progress and the selected
 * vocabulary language ids. The class holds no state of its own, so each call reads or writes the
 * stored preference directly and later calls see the result at once. The first-lock-screen check
 * is the one method that does not read a preference; it asks the statistics controller for the
 * unlock count instead.
 */
package co.syvizo.preferences;

import co.syvizo.UYBApplication;
import co.syvizo.controller.StatisticsController;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UYBPreferenceHelper {

    /**
     * The four feature getters hand the caller's default straight to the preference lookup, so
     * each caller decides how a missing value reads.
     */
    public static boolean isSurveyActive(boolean defaultValue) {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_SURVEY_LOCKSCREEN, defaultValue);
    }

    public static boolean isVocabularySyncOnGoing(boolean defaultValue) {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.VOCABULARY_SYNC_ONGOING, defaultValue);
    }

    public static boolean isVocabularyActive(boolean defaultValue) {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_PUZZLE_VOCABULARY_ACTIVE, defaultValue);
    }

    public static boolean isMathActive(boolean defaultValue) {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_PUZZLE_MATH_ACTIVE, defaultValue);
    }

    public static boolean isFirstLockScreen() {
        // A new StatisticsController is built on each call, using the application context rather
        // than any screen's context.
        StatisticsController statisticsController = new StatisticsController(UYBApplication.get().getApplicationContext());
        long unlocksCount = statisticsController.countUnlocks();

        // The result is true only while fewer than one unlock has been counted: 0 unlocks gives
        // true, 1 or more gives false.
        return unlocksCount < 1;
    }

    public static void setMathActive(boolean active) {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_PUZZLE_MATH_ACTIVE, active);
    }

    public static void setVocabularyActive(boolean active) {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_PUZZLE_VOCABULARY_ACTIVE, active);
    }

    public static void setSurveyActive(boolean active) {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.PREF_SHOW_SURVEY_LOCKSCREEN, active);
    }

    /**
     * Tutorial settings
     */

    public static void resetTutorial() {
        // Resets all three tutorials in turn; each one clears its shown flag and sets its step
        // back to 0.
        resetVocabTutorial();
        resetMathTutorial();
        resetLockscreenTutorial();
    }

    public static void resetVocabTutorial() {
        // After this reset, isVocabTutorialShown returns false and the tutorial step starts again
        // from 0.
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_VOCABULARY_SHOWN, false);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.TUTORIAL_VOCABULARY_STEP, 0);
    }

    public static void resetMathTutorial() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_MATH_SHOWN, false);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.TUTORIAL_MATH_STEP, 0);
    }

    public static void resetLockscreenTutorial() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_SHOWN, false);
        UYBPreference.setPreferenceInt(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_STEP, 0);
    }

    public static boolean isVocabTutorialShown() {
        // The tutorial getters default to false, so a tutorial that was never recorded counts as
        // not shown.
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_VOCABULARY_SHOWN, false);
    }

    public static boolean isMathTutorialShown() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_MATH_SHOWN, false);
    }

    public static boolean isLockscreenTutorialShown() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_SHOWN, false);
    }

    /**
     * Vocabulary settings
     */

    public static int getTargetLanguageId() {
        // Both language ids read as 0 when nothing has been stored; the setters below write the
        // same keys.
        return UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_TARGET_LANG, 0);
    }

    public static int getSourceLanguageId() {
        return UYBPreference.getPreferenceInteger(APP_PREFERENCE.VOCABULARY_SELECTED_SOURCE_LANG, 0);
    }

    public static void setTargetLanguageId(int targetLangId) {
        UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_SELECTED_TARGET_LANG, targetLangId);
    }

    public static void setSourceLanguageId(int sourceLangId) {
        UYBPreference.setPreferenceInt(APP_PREFERENCE.VOCABULARY_SELECTED_SOURCE_LANG, sourceLangId);
    }
}
