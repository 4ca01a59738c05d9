/*
 * Immutable pitch and speed pair for speech output, read from stored preferences when constructed,
 * so later preference changes need a new instance.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class TtsPitchAndSpeed
{
    public final float pitch;
    public final float speed;

    /**
     * Falls back to pitch 1.0 and speed 0.75 when the preferences hold no value.
     */
    public TtsPitchAndSpeed() {
        this.pitch = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, 1.0F);
        this.speed = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_SPEED, 0.75F);
    }

    /**
     * The given speed replaces the stored one, but pitch still comes from preferences.
     */
    public TtsPitchAndSpeed(float speed) {
        this.pitch = ProxyPreferences.getPreferenceFloat(APP_PREFERENCE.PREF_TEXT_TO_SPEECH_PITCH, 1.0F);
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "pitch[" + pitch + "] speed[" + speed + "]";
    }
}
