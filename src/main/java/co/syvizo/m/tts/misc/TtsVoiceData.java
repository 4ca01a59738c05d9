/*
 * Describes one selectable voice by display name and locale, and raises TtsSpeakRequests so the
 * user can hear it. An instance comes from an Android Voice, from a plain Locale, or, when the
 * device has no voice, from a placeholder that is not operational and has no locale. The static
 * helpers speak the UI language and fixed test sentences without needing an instance.
 */
package co.syvizo.m.tts.misc;

import android.annotation.TargetApi;
import android.content.Context;
import android.speech.tts.Voice;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.languages.UiLanguageController;
import co.syvizo.m.tts.requests.TtsSpeakRequest;

import java.util.Locale;

/**
 * A TTS voice with its name and Locale.
 */
public class TtsVoiceData
{
    private static final LLog LOG = LLogImpl.getLogger(TtsVoiceData.class);
    public final String voiceName;

    private final Locale locale;
    public final boolean isOperational;
    /**
     * Caches the last lookup, and each tryGetSampleText call on an operational voice overwrites
     * it.
     */
    private String sampleText;

    /**
     * Case of no voice found on device
     */
    public TtsVoiceData(Context context)
    {
        this.voiceName = context.getString(R.string.tts_no_default_voice_found);
        this.isOperational = false;
        this.locale = null;
    }

    /**
     * Voice exists only from API 21, hence the annotation on both Voice methods.
     */
    @TargetApi(21)
    public TtsVoiceData(Voice voice)
    {
        this.voiceName = voice.getName();
        this.locale = voice.getLocale();
        this.isOperational = true;
    }

    public TtsVoiceData(Locale locale)
    {

        this.voiceName = locale.getDisplayName();
        this.locale = locale;
        this.isOperational = true;
    }

    public static void readCurrentUiLanguage()
    {
        LOG.v("readCurrentUiLanguage()");
        Locale currentLocale = UiLanguageController.getUiLocale();

        // Announces the switch in US English first so the listener knows what comes next.
        String sysInfo = "Current UI locale set to " + currentLocale.getDisplayName(Locale.US) + ", " +
                "will try to read in native language now";
        TtsArguments info = new TtsArguments(sysInfo, Locale.US);
        TtsSpeakRequest.raise(info);

        // getDisplayName(currentLocale) names the language in itself, so a German locale gives
        // "Deutsch" and is read by the native voice.
        String sentence = currentLocale.getDisplayName(currentLocale);
        TtsSpeakRequest.raise(new TtsArguments(sentence, currentLocale));
    }

    public static void readEnglishSampleStrings(Context context)
    {
        LOG.v("readEnglishSampleStrings()");
        String sentence1 = context.getString(R.string.tts_test_first_string);
        String sentence2 = context.getString(R.string.tts_test_second_string);

        TtsSpeakRequest.raise(TtsArguments.createForDebug(sentence1));
        TtsSpeakRequest.raise(TtsArguments.createForDebug(sentence2));
    }

    public boolean hasSampleText(Context context)
    {
        String sampleText = tryGetSampleText(context);
        return sampleText != null;
    }

    @TargetApi(21)
    public boolean matches(Voice voice)
    {
        // Matches by name only; the Voice's locale is not compared.
        return this.voiceName.equals(voice.getName());
    }

    public boolean matches(Locale locale)
    {
        // The no-voice placeholder never matches any locale.
        if (this.locale == null) return false;
        return this.locale.equals(locale);
    }

    public void readSample(Context context)
    {
        // hasSampleText performs the lookup, and the branch below performs it a second time.
        if (hasSampleText(context))
        {
            LOG.v("hasSampleText()");
            TtsSpeakRequest.raise(new TtsArguments(tryGetSampleText(context), locale));
        }
        else
        {
            LOG.v("hasSampleText() == false, reading locale display name");
            // Placeholder voices have no locale, so nothing is read.
            if (locale == null) return;
            TtsSpeakRequest.raise(new TtsArguments(locale.getDisplayName(locale), locale));
        }
    }

    public String tryGetSampleText(Context context)
    {
        // Non-operational voices skip the lookup and return sampleText, which stays null for them
        // since only this branch assigns it.
        if (this.isOperational)
        {
            sampleText = TtsSampleText.tryGetForLocale(this.locale, context);
        }

        return sampleText;
    }
}
