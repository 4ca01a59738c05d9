package co.syvizo.m.database.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Records, for one language, whether it was picked as source, target or both, in table
 * "language_selections" with a generated id. The language is a foreign reference stored by its id
 * column, so a row loaded by ORMLite carries a Language with only its id filled unless that object
 * is refreshed.
 */
@SuppressWarnings("unused")
@DatabaseTable(tableName = "language_selections")
public class LanguageSelection extends SequentialModelParent {

    public static final String LANGUAGE = "language";
    public static final String IS_SELECTED_AS_SOURCE_LANG = "isSelectedAsSourceLang";
    public static final String IS_SELECTED_AS_TARGET_LANG = "isSelectedAsTargetLang";


    /**
     * Reference to the selected language
     */
    @JsonProperty(LANGUAGE)
    @DatabaseField(columnName = LANGUAGE, foreign = true, foreignColumnName = Language.ID)
    private Language language;

    @JsonProperty(IS_SELECTED_AS_SOURCE_LANG)
    @DatabaseField(columnName = IS_SELECTED_AS_SOURCE_LANG)
    private boolean isSelectedAsSourceLang;

    @JsonProperty(IS_SELECTED_AS_TARGET_LANG)
    @DatabaseField(columnName = IS_SELECTED_AS_TARGET_LANG)
    private boolean isSelectedAsTargetLang;

    /**
     * Leaves language null and both flags false; used when ORMLite or Jackson build the object
     * before filling its fields.
     */
    public LanguageSelection() {}

    public LanguageSelection(Language language, boolean isSelectedAsSourceLang, boolean isSelectedAsTargetLang) {
        this.language = language;
        this.isSelectedAsSourceLang = isSelectedAsSourceLang;
        this.isSelectedAsTargetLang = isSelectedAsTargetLang;
    }

    public boolean isSelectedAsSourceLang() {
        return isSelectedAsSourceLang;
    }

    public void setSelectedAsSourceLang(boolean isSelectedAsSourceLang) {
        this.isSelectedAsSourceLang = isSelectedAsSourceLang;
    }

    public boolean isSelectedAsTargetLang() {
        return isSelectedAsTargetLang;
    }

    public void setSelectedAsTargetLang(boolean isSelectedAsTargetLang) {
        this.isSelectedAsTargetLang = isSelectedAsTargetLang;
    }

    @JsonIgnore
    public Language getLanguage() {
        return language;
    }

    /**
     * Needs a non-null language: after the no-arg constructor with no language loaded, this throws
     * NullPointerException.
     */
    public int getLanguageId() {
        return language.getId();
    }

    @Override
    public String toString() {
        return "VocabularyLanguageSelection{" +
                "languageId=" + language +
                ", isSelectedAsSourceLang=" + isSelectedAsSourceLang +
                ", isSelectedAsTargetLang=" + isSelectedAsTargetLang +
                "} " + super.toString();
    }

}
