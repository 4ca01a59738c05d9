/*
 * Collects the voices the device offers for speech: one default voice plus a list of further
 * voices, built from Locale or Voice objects. addLocale skips duplicates by locale equality, and
 * addVoiceData skips them by voice name. The design-support and error factories both return a US
 * default with US, German and French entries.
 */
package co.syvizo.m.tts.misc;

import android.speech.tts.Voice;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Holds the default voice and a list of further voices.
 */
public class TtsSystemLanguageData
{
    private static final LLog LOG = LLogImpl.getLogger(TtsSystemLanguageData.class, true);

    public final TtsVoiceData defaultVoice;
    /**
     * Holds further voices apart from the default, though an equal entry may still be added.
     * forDesignSupport puts US in both places.
     */
    public final List<TtsVoiceData> otherVoices = new ArrayList<>();

    public TtsSystemLanguageData(Locale locale)
    {
        this.defaultVoice = new TtsVoiceData(locale);
    }

    public TtsSystemLanguageData(Voice defaultVoice)
    {
        this.defaultVoice = new TtsVoiceData(defaultVoice);
    }

    private TtsSystemLanguageData fillDesignSupportEntries()
    {
        this.addLocale(Locale.US);
        // Locale.GERMAN and Locale.FRENCH carry only a language code, so they do not equal country
        // locales such as de_DE.
        this.addLocale(Locale.GERMAN);
        this.addLocale(Locale.FRENCH);

        return this;
    }

    public static TtsSystemLanguageData forDesignSupport()
    {
        return new TtsSystemLanguageData(Locale.US).fillDesignSupportEntries();
    }

    public static TtsSystemLanguageData forError()
    {
        return forDesignSupport();
    }

    /**
     * Adds a new TtsVoice if not already exists
     */
    public void addLocale(Locale locale)
    {
        for (TtsVoiceData entry : otherVoices)
        {
            if (entry.matches(locale))
            {
                LOG.v("already voice data for " + locale + " | " + entry);
                return;
            }
        }

        otherVoices.add(new TtsVoiceData(locale));
    }


    /**
     * Compares by name only, so two voices with the same name but different locales count as one.
     */
    public void addVoiceData(Voice voice)
    {
        for (TtsVoiceData entry : otherVoices)
        {
            if (entry.matches(voice))
            {
                LOG.v("already voice data for " + voice + " | " + entry);
                return;
            }
        }

        otherVoices.add(new TtsVoiceData(voice));
    }
}
