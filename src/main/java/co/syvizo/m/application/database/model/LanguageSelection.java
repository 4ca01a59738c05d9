package co.syvizo.m.application.database.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "language_selections")
public class LanguageSelection extends SequentialModelParent {

    public static final String LANGUAGE = "language";
    public static final String IS_SELECTED_AS_SOURCE_LANG = "isSelectedAsSourceLang";
    public static final String IS_SELECTED_AS_TARGET_LANG = "isSelectedAsTargetLang";

    /**
     * ORMLite stores only the referenced language's id here, so a loaded Language may carry just
     * its id until refreshed.
     */
    @JsonProperty("language")
    @DatabaseField(columnName = LANGUAGE, foreign = true, foreignColumnName = SequentialModelParent.ID)
    private Language language;

    @JsonProperty("isSelectedAsSourceLang")
    @DatabaseField(columnName = IS_SELECTED_AS_SOURCE_LANG)
    private boolean isSelectedAsSourceLang;

    @JsonProperty("isSelectedAsTargetLang")
    @DatabaseField(columnName = IS_SELECTED_AS_TARGET_LANG)
    private boolean isSelectedAsTargetLang;

    /**
     * Needed for (De-)Serialization
     */
    public LanguageSelection() {
    }

    public LanguageSelection(Language language, boolean isSelectedAsSourceLang, boolean isSelectedAsTargetLang) {
        this.language = language;
        this.isSelectedAsSourceLang = isSelectedAsSourceLang;
        this.isSelectedAsTargetLang = isSelectedAsTargetLang;
    }

    //--------------------------------------------------------------------------------------------
    // Getter - Setter
    //--------------------------------------------------------------------------------------------
    @JsonIgnore
    public Language getLanguage() {
        return language;
    }

    /**
     * Requires language to be set. A selection built by the no-arg constructor and never loaded
     * throws here.
     */
    public int getLanguageId() {
        return language.getId();
    }

    public boolean isSelectedAsSourceLang() {
        return isSelectedAsSourceLang;
    }

    public boolean isSelectedAsTargetLang() {
        return isSelectedAsTargetLang;
    }

    public void setSelectedAsSourceLang(boolean isSelectedAsSourceLang) {
        this.isSelectedAsSourceLang = isSelectedAsSourceLang;
    }

    public void setSelectedAsTargetLang(boolean isSelectedAsTargetLang) {
        this.isSelectedAsTargetLang = isSelectedAsTargetLang;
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
