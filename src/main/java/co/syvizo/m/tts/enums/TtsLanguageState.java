/*
 * Turns the result codes of Android's TextToSpeech language check into states, records which
 * locale was checked, and answers whether speech can work and what status text to show. The locale
 * is a mutable field on the shared enum constant, so setLocale() overwrites it for every holder of
 * that constant. isOperational(), matches() and getStatusText() all read that last-set locale.
 */
package co.syvizo.m.tts.enums;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Locale;

public enum TtsLanguageState implements IntEnum
{

    LANG_NOT_SUPPORTED(1),
    LANG_MISSING_DATA(2),
    LANG_AVAILABLE(3),
    LANG_COUNTRY_AVAILABLE(4),
    LANG_COUNTRY_VAR_AVAILABLE(5),
    UNKNOWN(6);

    private static final LLog LOG = LLogImpl.getLogger(TtsLanguageState.class);

    /**
     * Not final and stored per constant, not per call: the last setLocale() on a constant is what
     * every later reader sees.
     */
    private Locale locale;
    private final int enumId;

    /**
     * Maps the five TextToSpeech LANG_ codes to the constant of the same name; any other code,
     * such as an error code, becomes UNKNOWN.
     */
    public static TtsLanguageState fromResponseCode(int responseCode)
    {
        switch (responseCode)
        {
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                return LANG_COUNTRY_VAR_AVAILABLE;

            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                return LANG_COUNTRY_AVAILABLE;

            case TextToSpeech.LANG_AVAILABLE:
                return LANG_AVAILABLE;

            case TextToSpeech.LANG_MISSING_DATA:
                return LANG_MISSING_DATA;

            case TextToSpeech.LANG_NOT_SUPPORTED:
                return LANG_NOT_SUPPORTED;

            default:
                return UNKNOWN;
        }
    }

    /**
     * Only the three available states count as success; MISSING_DATA, NOT_SUPPORTED and UNKNOWN do
     * not.
     */
    public boolean wasSuccess()
    {
        switch (this)
        {
            case LANG_COUNTRY_VAR_AVAILABLE:
            case LANG_COUNTRY_AVAILABLE:
            case LANG_AVAILABLE:
                return true;

            default:
                return false;
        }
    }
    TtsLanguageState(int enumId)
    {
        this.enumId = enumId;
    }

    /**
     * Returns this so a lookup can be chained, e.g. fromResponseCode(code).setLocale(locale).
     */
    public TtsLanguageState setLocale(Locale locale)
    {
        this.locale = locale;
        return this;
    }

    @Override
    public int getEnumId()
    {
        return enumId;
    }

    /**
     * Needs both a recorded locale and a success state; LANG_AVAILABLE with no locale set still
     * gives false.
     */
    public boolean isOperational()
    {
        if(locale != null && this.wasSuccess())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Uses Locale.equals, so language, country and variant must all agree: en_US does not match
     * en. It gives false while no locale is recorded.
     */
    public boolean matches(Locale localeToCheck)
    {
        if (locale == null)
        {
            return false;
        }

        if(locale.equals(localeToCheck))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * The two failure states append the recorded locale to their message, so a null locale prints
     * as "null". Every other state, UNKNOWN included, gets the supported text.
     */
    public String getStatusText(Context context)
    {
        String status = "";
        switch (this)
        {
            case LANG_NOT_SUPPORTED:
                String failureMessage = context.getString(R.string.tts_speaker_toast_not_supported);
                status = failureMessage + " " + this.locale;
                break;

            case LANG_MISSING_DATA:
                failureMessage = context.getString(R.string.tts_speaker_toast_not_installed);
                status = failureMessage + " " + this.locale;
                break;

            default:
                status = context.getString(R.string.tts_speaker_toast_supported);
        }

        return status;
    }
}
