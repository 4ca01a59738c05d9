package co.syvizo.m.tts.todo;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.database.dao.LanguageIdent;

import java.util.ArrayList;

/**
 * TTS compatibility state of a language.
 */
public enum TtsCompatibility implements IntEnum {

    /**
     * Default, language not checked yet
     */
    Not_Checked       (1),

    /**
     * Language is supported by the TTS engine
     */
    Supported         (2),

    /**
     * Language is specifically marked as NOT_SUPPORTED
     */
    Not_Supported(3),


    /**
     * Unspecified TTS error
     */
    Undefined_Error(4);



    private final int enumId;
    private final ExtendedBucket extendedBucket;


    TtsCompatibility(int enumId) {
        this.enumId = enumId;
        // Each constant builds its own bucket keyed by EnumIdent.TtsCompatibility.
        this.extendedBucket = new ExtendedBucket(EnumIdent.TtsCompatibility, this);
    }

    /**
     * @return  All {@link co.syvizo.m.application.database.dao.LanguageIdent} entries with this
     *          {@link TtsCompatibility} type
     */
    public ArrayList<LanguageIdent> getAll() {

        ArrayList<LanguageIdent> languageIdents = new ArrayList<>();
        for (LanguageIdent ident : LanguageIdent.values()) {
            if (ident.getTtsCompatibility() == this) {
                languageIdents.add(ident);
            }
        }

        return languageIdents;
    }

    /**
     * Warn only for known-bad states; Not_Checked is not a warning, because nothing has been
     * checked yet.
     */
    public boolean isWarn() {
        switch (this) {

            case Undefined_Error:
            case Not_Supported:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }


    /**
     * Ids that match no constant resolve to the Not_Checked fallback passed here.
     */
    public static TtsCompatibility forId(int id) {
        return IntEnum.Helper.getForId(id, TtsCompatibility.Not_Checked, TtsCompatibility.values());
    }
}
