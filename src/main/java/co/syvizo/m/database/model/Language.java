/*
 * Caches one language row whose id is supplied by the caller, not generated, since it extends
 * NonSequentialModelParent. Instances come from ORMLite, from JSON (where unknown keys are skipped
 * instead of failing), or from the constructors and createDefaultEntry. isSourceLanguage has no
 * setter, so it is only filled when reading from the database or JSON.
 */
package co.syvizo.m.database.model;

import co.syvizo.m.application.database.model.NonSequentialModelParent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Cache language information.
 */
@SuppressWarnings("unused")
@DatabaseTable(tableName = "languages")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Language extends NonSequentialModelParent  {

    public static final String LANGUAGE = "language";

    public static final String ISO639_1 = "iso639_1";

    public static final String PACKS = "packs";
    public static final String IS_SOURCE_LANGUAGE = "isSourceLanguage";

    // ########## Attributes ##########

    @DatabaseField(columnName = LANGUAGE)
    @JsonProperty(LANGUAGE)
    private String language;

    @DatabaseField(columnName = ISO639_1)
    @JsonProperty(ISO639_1)
    private String iso639_1;

    @JsonProperty(IS_SOURCE_LANGUAGE)
    @DatabaseField(columnName = IS_SOURCE_LANGUAGE)
    private boolean isSourceLanguage;

    /**
     * Stored in its own column but, unlike the other fields, carries no JsonProperty; it is marked
     * deprecated yet still printed by toString.
     */
    @DatabaseField(columnName = PACKS)
    @Deprecated
    private int packs;

    /* ######################################  Constructors ###################################### */

    protected Language() {
        // For ORM
    }

    public Language(int id, String language, String iso639_1) {
        super(id);

        this.language = language;
        this.iso639_1 = iso639_1;
    }

    /**
     * Only sets the id; language and iso639_1 stay null until set.
     */
    public Language(int id) {
        super(id);
    }

    public static Language createDefaultEntry() {
        // The default entry uses the same two-letter string for both the name and the ISO 639-1
        // code, with a fixed id.
        Language defaultLanguage = new Language(85, "en", "en");

        return defaultLanguage;
    }

    /**
     * A method to get a short log/description of a Language object
     * @param l Language or null
     * @return Short Representation
     */
    public static String toShortLog(Language l) {
        StringBuilder b = new StringBuilder();
        b.append(Language.class.getSimpleName()).append(": ");
        // Null input is reported as text, giving "Language: NULL". For the default entry the
        // result is "Language:  en | iso639_1: en", with two spaces because another space is
        // appended after ": ".
        if (l == null) {
            b.append("NULL");
        }
        else {
            b.append(" ").append(l.language);
            b.append(" | iso639_1: ").append(l.iso639_1);
        }
        return b.toString();
    }

    /* ######################################  Getter & Setter ###################################### */

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    public String getIso639_1() {
        return iso639_1;
    }

    public void setIso639_1(String iso639_1) {
        this.iso639_1 = iso639_1;
    }

    public int getPacks() {
        return packs;
    }

    public void setPacks(int packs) {
        this.packs = packs;
    }

    @Override
    public String toString() {
        return "Language{" +
                "language='" + language + '\'' +
                ", iso639_1='" + iso639_1 + '\'' +
                ", packs=" + packs +
                "} " + super.toString();
    }

    public boolean isSourceLanguage() {
        return isSourceLanguage;
    }
}
