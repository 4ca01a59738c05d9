/*
 * Takes a one-time snapshot of the text-to-speech pitch and speed preferences at construction.
 * DEFAULT_VALUE is passed as the fallback for both preference reads.
 */
package co.syvizo.m.tts.data;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Wrapper for pitch and speed preferences
 */
public class TtsPitchAndSpeed
{

    public static final float DEFAULT_VALUE = -1;

    public final float pitch;
    public final float speed;

    public TtsPitchAndSpeed()
    {
        pitch = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, DEFAULT_VALUE);
        speed = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, DEFAULT_VALUE);
    }

    @Override
    public String toString()
    {
        return "pitch[" + pitch + "] speed[" + speed + "]";
    }
}
