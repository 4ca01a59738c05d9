/*
 * Builds the string resource id that summarises in which puzzle modes TTS plays automatically,
 * from three stored boolean preferences that all default to false.
 */
package co.syvizo.m.addons.impl.review.data;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class AutoTtsPreference {

    public static int getConcatenatedString() {
        boolean lockScreenAutoTts = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);
        boolean liveCheckAutoTts = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);
        boolean practiceAutoTts = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);

        // The arguments go in the order lock screen, app triggered, practice, the same order
        // TapToSpeechPreference uses with lock screen, loading screen, practice.
        return PuzzleMode.getConcatenatedStringResId(lockScreenAutoTts, liveCheckAutoTts, practiceAutoTts);
    }
}
