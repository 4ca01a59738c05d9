/*
 * Stores and reads the tap-to-speech setting for each puzzle mode. getPreferenceByMode maps
 * LOCK_SCREEN, LOADING_SCREEN and PRACTICE to their keys and reports any other mode. getValue
 * reads only the stored value, treating a missing one as Enabled. isEnabled also requires the TTS
 * add-on to be installed. enable, disable and set write the TapToSpeech enum id.
 */
package co.syvizo.m.addons.impl.tts;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TapToSpeech;

public class TapToSpeechPreference {

    private static final LLog LOG = LLogImpl.getLogger(TapToSpeechPreference.class, true);

    public static void enable(PuzzleMode mode) {
        set(mode, TapToSpeech.Enabled);
    }

    public static void disable(PuzzleMode mode) {
        set(mode, TapToSpeech.Disabled);
    }

    public static int getConcatenatedString() {
        // These use isEnabled, so the summary shows every mode as off while the TTS add-on is not
        // installed.
        boolean enabledLockScreen = isEnabled(PuzzleMode.LOCK_SCREEN);
        boolean enabledLoadingScreen = isEnabled(PuzzleMode.LOADING_SCREEN);
        boolean enabledPractice = isEnabled(PuzzleMode.PRACTICE);

        return PuzzleMode.getConcatenatedStringResId(enabledLockScreen, enabledLoadingScreen, enabledPractice);
    }

    /**
     * Returns null for unmapped modes after reporting a MissedCaseException.
     */
    private static APP_PREFERENCE getPreferenceByMode(PuzzleMode mode) {
        APP_PREFERENCE preference = null;

        switch (mode) {

            case LOCK_SCREEN:
                preference = APP_PREFERENCE.PREF_TAP_TO_SPEECH_LOCK;
                break;

            case LOADING_SCREEN:
                preference = APP_PREFERENCE.PREF_TAP_TO_SPEECH_LOAD;
                break;

            case PRACTICE:
                preference = APP_PREFERENCE.PREF_TAP_TO_SPEECH_PRACTICE;
                break;

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(mode));
                break;
        }

        return preference;
    }

    /**
     * Provides the stored preference value only
     */
    public static TapToSpeech getValue(PuzzleMode puzzleMode) {

        TapToSpeech tapToSpeech = TapToSpeech.Disabled;
        APP_PREFERENCE preference = getPreferenceByMode(puzzleMode);
        // An unmapped mode falls back to Disabled.
        if (preference == null) {
            return tapToSpeech;
        }

        // The default -1 marks a value that was never stored. A missing setting therefore reads as
        // Enabled, not Disabled.
        int value = ProxyPreferences.getPreferenceInteger(preference, -1);
        if (value < 0) {
            LOG.d("getValue( " + puzzleMode + ") == NOT SET, returning enabled");
            return TapToSpeech.Enabled;
        }

        tapToSpeech = TapToSpeech.fromValue(value);
        LOG.i("getValue( " + puzzleMode + ") == " + tapToSpeech);
        return tapToSpeech;
    }

    /**
     * Enabled only if the TTS add-on is installed and the preference value is enabled
     */
    public static boolean isEnabled(PuzzleMode puzzleMode) {

        // A missing TTS add-on makes every mode report false, whatever value is stored.
        if (! AddOnIdentifier.TTS.isInstalled()) {
            return false;
        }

        if (getValue(puzzleMode) == TapToSpeech.Enabled) {
            return true;
        } else {
            return false;
        }
    }

    public static void set(PuzzleMode puzzleMode, TapToSpeech active) {
        LOG.i("set( " + puzzleMode + " , TapToSpeech." + active.name() + ")");
        APP_PREFERENCE preference = getPreferenceByMode(puzzleMode);
        // The stored enum id is what getValue maps back through TapToSpeech.fromValue.
        ProxyPreferences.setPreferenceInt(preference, active.getEnumId());
    }
}
