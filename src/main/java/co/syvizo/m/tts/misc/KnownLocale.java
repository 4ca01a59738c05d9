/*
 * Locales with their own sample strings, matched to a Language by numeric id (English 85, German
 * 101, Spanish 87, Other 1). Callers are expected to ask hasEntryFor first and then call
 * getEntryFor, which falls back to Other with an error report when nothing matches. Both methods
 * use the same linear scan over values().
 */
package co.syvizo.m.tts.misc;

import co.syvizo.R;
import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum KnownLocale implements IntEnum {

    // ———————————————————— Constructor & Fields ————————————————————

    Other(1, R.string.known_locale_sample_string_other),
    English(85, R.string.known_locale_sample_string_english),
    German(101, R.string.known_locale_sample_string_german),
    Spanish(87, R.string.known_locale_sample_string_spanish);

    private static final LLog LOG = LLogImpl.getLogger(KnownLocale.class);

    private final int enumId;
    private final int stringResId;
    /**
     * One bucket per constant, keyed by EnumIdent.KnownLocale and built when the enum initializes.
     */
    private final EnumBucket bucket;

    private KnownLocale(int enumId, int stringResId) {
        this.enumId = enumId;
        this.stringResId = stringResId;
        this.bucket = new EnumBucket(EnumIdent.KnownLocale, this);
    }

    // ———————————————————— Lookup ————————————————————

    public static KnownLocale getEntryFor(Language language) {

        // language must be non-null, as getId is called directly. An id of 101 returns German,
        // while an id of 50 logs, reports an IllegalArgumentException and returns Other.
        KnownLocale entry = tryGetEntryFor(language.getId());
        if (entry == null) {
            LOG.e("should have checked first, returning OTHER as fallback");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return Other;
        } else {
            return entry;
        }
    }

    public static boolean hasEntryFor(Language language) {
        KnownLocale entry = tryGetEntryFor(language.getId());
        return entry != null;
    }

    /**
     * Returns null when no constant's enumId equals the id; an id of 1 matches Other itself.
     */
    private static KnownLocale tryGetEntryFor(int languageIdToCheck) {
        for (KnownLocale entry : KnownLocale.values()) {
            if (entry.getEnumId() == languageIdToCheck) {
                return entry;
            }
        }

        return null;
    }


    // ———————————————————— Getter ————————————————————

    @Override
    public int getEnumId() {
        return enumId;
    }

    public int getStringResId() {
        return this.stringResId;
    }
}
