/*
 * Bundles what one text-to-speech request needs: the text, a locale, the item and pack ids, pitch
 * and speed read from preferences, and a mutable auto-speak count. forItem checks a vocabulary
 * item, then uses the item constructor. That constructor resolves the locale through
 * tryToGetLocale and then passes everything to the main constructor, which rejects a missing pack.
 */
package co.syvizo.m.tts.data;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.VocabularyItem;
import co.syvizo.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.analytics.LanguageMissingEvent;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.database.dao.LanguageDao;
import co.syvizo.m.database.exceptions.HandledNullPackException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.languages.exceptions.LanguageCorruptInDbException;
import co.syvizo.m.languages.exceptions.LanguageNotFoundInDbException;
import co.syvizo.m.tts.exceptions.ItemWithNullLanguageException;

import java.util.Locale;

public class TtsArguments {

    private final static LLog LOG = LLogImpl.getLogger(TtsArguments.class);

    public final String textToSpeak;
    public final Locale locale;
    public final int itemId;
    public final int packId;
    public final TtsPitchAndSpeed pitchAndSpeed;

    /**
     * Starts at 0 and, unlike the final fields, can change after construction through
     * setAutoSpeak.
     */
    private int autoSpeakCount;

    public TtsArguments(VocabularyItem vocabularyItem) throws HandledNullPackException {
        // The locale lookup is an argument, so it runs, with its logging and analytics, before the
        // pack null check in the other constructor.
        this(vocabularyItem.getTtsText(), tryToGetLocale(vocabularyItem), vocabularyItem.getId(), vocabularyItem.getPack());
    }

    public TtsArguments(String textToSpeak, Locale locale, int itemId, Pack pack) throws HandledNullPackException {
        if (pack == null) {
            // Rejecting a null pack here means packId always comes from a real pack; only its id
            // is kept.
            throw new HandledNullPackException("itemId == " + itemId);
        }

        this.textToSpeak = textToSpeak;
        this.locale = locale;
        this.itemId = itemId;
        this.packId = pack.getPackId();
        // Pitch and speed are read from preferences now, so later preference changes do not affect
        // this instance.
        this.pitchAndSpeed = new TtsPitchAndSpeed();
    }

    public static TtsArguments forItem(VocabularyItem vocabularyItem) throws ItemWithNullLanguageException, HandledNullPackException {
        if(vocabularyItem == null) {
            throw new NullVocabularyItemException(TtsArguments.class);

        } else if(vocabularyItem.getAnswerLanguageId() == 0) {
            throw new ItemWithNullLanguageException(vocabularyItem);

        } else {
            return new TtsArguments(vocabularyItem);
        }
    }

    /**
     * Falls back to Locale.US when the lookup fails; a missing language is also sent as a
     * LanguageMissingEvent, a corrupt one is only logged and sent.
     */
    private static Locale tryToGetLocale(VocabularyItem item) {
        Locale locale = Locale.US;
        try {
            locale = LanguageDao.getLocaleByLanguageId(item.getTtsLanguage());
        } catch (LanguageNotFoundInDbException e) {
            LOG.e("Can't find locale for id: " + item);
            ExceptionHandler.logAndSendException(e);
            UnifiedAnalytics.getInstance().handle(new LanguageMissingEvent(item));

        } catch (LanguageCorruptInDbException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return locale;
    }

    @Override
    public String toString() {
        return "textToSpeak[" + this.textToSpeak + "] locale[" + this.locale + "] " +
                "pitchAndSpeed: " + pitchAndSpeed;
    }

    public void setAutoSpeak(int i) {
        this.autoSpeakCount = i;
    }

    public int getAutoSpeakCount() {
        return  this.autoSpeakCount;
    }

}
