package co.syvizo.m.application.database.model;

import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "languages")
public class Language extends NonSequentialModelParent {

    public static final String PACKS = "packs";
    public static final String IS_SOURCE_LANGUAGE = "isSourceLanguage";
    public static final String ISO3166_1 = "iso3166_1";
    public static final String ISO639_1 = "iso639_1";
    public static final String LANGUAGE = "language";
    /**
     * The fallback carries no iso3166_1, so its locale is built from the language code alone.
     */
    public static final Language FALLBACK_LANG = new Language(85 , "English", "en");
    public static final Locale FALLBACK_LOCALE = Locale.US;

    private static final LLog LOG = LLogImpl.getLogger(Language.class, true);

    @JsonProperty("isSourceLanguage")
    @DatabaseField(columnName = IS_SOURCE_LANGUAGE)
    private boolean isSourceLanguage;

    @JsonProperty("iso3166_1")
    @DatabaseField(columnName = ISO3166_1)
    private String iso3166_1;

    @JsonProperty("iso639_1")
    @DatabaseField(columnName = ISO639_1)
    private String iso639_1;

    @JsonProperty("language")
    @DatabaseField(columnName = LANGUAGE)
    private String language;

    @Deprecated
    @DatabaseField(columnName = PACKS)
    private int packs;

    //--------------------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------------------
    /**
     * Needed for (De-)Serialization
     */
    public Language() {
        // Do nothing
    }

    public Language(int id) {
        super(id);
    }

    public Language(int id, String language, String iso639_1) {
        super(id);
        this.language = language;
        this.iso639_1 = iso639_1;
    }

    //--------------------------------------------------------------------------------------------
    // Object Override
    //--------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only the id. Two unsaved languages, both id 0, compare equal
        // whatever their codes.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Language language1 = (Language) o;

        if (getId() != language1.getId()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public String toString() {
        UybStringBuilder b = UybStringBuilder.autoNewlines();

        b.first("Language");
        b.append("id", getId());
        b.append("language", language);
        b.append("iso639_1", iso639_1);
        b.append("iso3166_1", iso3166_1);

        return b.toString();
    }

    //--------------------------------------------------------------------------------------------
    // Getter - Setter
    //--------------------------------------------------------------------------------------------
    public String getLanguage() {
        return language;
    }

    public String getIso639_1() {
        return iso639_1;
    }

    public static String toShortLog(Language l) {
        StringBuilder b = new StringBuilder();
        b.append(Language.class.getSimpleName()).append(": ");
        // Accepts null and prints "NULL"; otherwise the output looks like "Language:  en |
        // iso639_1: en", with a double space from the extra " ".
        if (l == null) {
            b.append("NULL");
        }
        else {
            b.append(" ").append(l.language);
            b.append(" | iso639_1: ").append(l.iso639_1);
        }
        return b.toString();
    }

    /**
     * Never returns null. A missing iso639_1 or a failing Locale constructor yields Locale.US, and
     * both cases are reported.
     */
    public Locale getLocale() {
        if (! supportsTts()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("GetLocale called on language without support, will return US | this = " + this));
            return FALLBACK_LOCALE;
        }

        try {
            // iso3166_1 is optional. For example "pt" + "BR" gives pt_BR, while "pt" alone gives a
            // locale with no country.
            if (iso3166_1 != null) {
                return new Locale(iso639_1, iso3166_1);
            } else {
                return new Locale(iso639_1);
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return FALLBACK_LOCALE;
        }
    }

    /**
     * Can create locale from the language,
     * needs at least iso639_1, iso3166_1 is optional.
     *
     * @return
     */
    public boolean hasLocale() {
        // Only iso639_1 is required. iso3166_1 has no bearing on the result.
        if (iso639_1 != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks if this InputMethod supports this language.
     * If any Variable is null on field, return false
     * If InputMethod locale starts with iso639_1 field then return true,
     * else return false.
     *
     * @param subtype Subtype for language comparison.
     * @return True if this lang. Valid combination with this InputMethod.
     */
    public boolean supportedByInputMethod(InputMethodSubtype subtype) {
        // A null subtype is reported as an error, but a subtype with no locale quietly returns
        // false.
        if (subtype == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return false;
        }

        if (subtype.getLocale() == null) {
            return false;
        }

        if (this.iso639_1 == null) {
            return false;
        }

        // Prefix match, so iso639_1 "en" accepts subtype locales "en" and "en_US".
        if (subtype.getLocale().startsWith(this.iso639_1)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as hasLocale. A language with a language code counts as TTS-capable.
     */
    public boolean supportsTts() {
        return hasLocale();
    }
}
