/*
 * Each constant pairs a fixed integer id with an ExtendedBucket built from EnumIdent.LanguageIdent
 * and the constant itself. Speech compatibility is read from that bucket on demand, and forId
 * turns a stored id back into a constant through the shared Helper.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.todo.TtsCompatibility;

/**
 * Persistent LanguageIds, with their corresponding idents in the database
 */
public enum LanguageIdent implements IntEnum {
    English(85),
    Hungarian(102),
    Vietnamese(144),
    Espanol(87),
    Italian(100),
    German(101),
    French(86),
    Portuguese(94),
    Russian(88),
    Turkish(137),
    Mandarin_Simplified(107),
    Mandarin_Traditional(135),
    Arabic(120),
    Japanese(112),
    Korean(138),
    Dutch(89),
    Danish(103),
    Bokmal(95),
    Hindi(163),
    Urdu(186),
    Persian(142),
    Polish(93),
    Swedish(91),
    Finnish(99),
    Indonesian(165),
    Other(1),
    Hebrew(106),
    Ancient_Greek(174),
    Latin(238)
    ;

    private static final LLog LOG = LLogImpl.getLogger(LanguageIdent.class);

    /**
     * Passes the id, English and all constants to Helper.getForId; that method decides which
     * constant an unknown id yields.
     */
    public static LanguageIdent forId(int enumId) {
        return Helper.getForId(enumId, English, values());
    }

    private final int enumId;
    private final ExtendedBucket extendedBucket;

    /**
     * The bucket is created once per constant when the enum class initializes and is kept for the
     * constant's lifetime.
     */
    LanguageIdent(int enumId) {
        this.enumId = enumId;
        this.extendedBucket = new ExtendedBucket(EnumIdent.LanguageIdent, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    /**
     * Get {@link co.syvizo.m.tts.todo.TtsCompatibility} with which a Language supports given Language
     * @return The {@link co.syvizo.m.tts.todo.TtsCompatibility} with which a Language supports given Language
     */
    public TtsCompatibility getTtsCompatibility() {
        // The integer is read from the bucket on every call and mapped by TtsCompatibility.forId,
        // so how an unset value behaves depends on those two types.
        int ttsCompatibilityId = this.extendedBucket.getInt();
        return TtsCompatibility.forId(ttsCompatibilityId);
    }

}
