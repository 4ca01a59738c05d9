/*
 * Immutable bundle for one speech request: text, locale, a random UUID per instance and a flag
 * telling whether TTS is supported. The public constructor cleans the text with
 * ConstantsTts.removeUnreadable, and the static factories build the debug, error and unsupported
 * variants.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsTts;

import java.util.Locale;
import java.util.UUID;

// ———————————————————— Class ————————————————————

public class TtsArguments {

    // ———————————————————— Fields & Constructor ————————————————————

    private static final LLog LOG = LLogImpl.getLogger(TtsArguments.class, true);

    public final UUID uuid;
    public final String textToSpeak;
    public final Locale locale;
    public final boolean supportsTTS;

    public TtsArguments(String textToSpeak, Locale locale) {

        // Every instance gets a fresh random UUID, so two requests with equal text and locale
        // still differ by uuid.
        this.uuid = UUID.randomUUID();

        this.textToSpeak = ConstantsTts.removeUnreadable(textToSpeak);
        this.locale = locale;
        this.supportsTTS = true;
    }


    /**
     * Reached only through forUnsupportedTts; the placeholder text is set directly without
     * removeUnreadable, and supportsTTS is false.
     */
    private TtsArguments() {
        this.uuid = UUID.randomUUID();
        this.textToSpeak = "TTS NOT SUPPORTED";
        this.locale = Locale.US;
        this.supportsTTS = false;
    }


    // ———————————————————— Factory Methods ————————————————————

    public static TtsArguments createErrorInstance() {
        // Reports an IllegalStateException for tracking, yet still returns a speakable apology in
        // the fallback locale.
        LOG.e("Error in TTS, check who called this");
        ExceptionHandler.logAndSendException(new IllegalStateException("createErrorInstance()"));
        return new TtsArguments("We are sorry, this is not speakable", Language.FALLBACK_LOCALE);
    }

    public static TtsArguments createForDebug(String textToSpeak) {
        return new TtsArguments(textToSpeak, Language.FALLBACK_LOCALE);
    }

    public static TtsArguments forUnsupportedTts() {
        return new TtsArguments();
    }

    // ———————————————————— Object ————————————————————

    @Override
    public String toString() {

        return "locale[" + locale + "] , textToSpeak[" + textToSpeak + "]";
    }


}
