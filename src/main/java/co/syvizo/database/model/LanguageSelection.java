/*
 * Records whether one Language is chosen as a source language, a target language or both, as a row
 * in "language_selections" that refers to the language by its _id. The two flags are independent
 * booleans, and nothing in this class keeps them exclusive or limits a language to one selection.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "language_selections")
public class LanguageSelection extends SequentialModelParent {

	/**
	 * As an ORMLite foreign field, only the referenced id is stored. A loaded row's Language has
	 * just its id filled in until it is refreshed.
	 */
	@JsonProperty("language") @DatabaseField(columnName = "language", foreign = true, foreignColumnName = "_id")
	private Language language;
	public static final String LANGUAGE = "language";
	
	@JsonProperty("isSelectedAsSourceLang") @DatabaseField(columnName = "isSelectedAsSourceLang")
	private boolean isSelectedAsSourceLang;
	public static final String IS_SELECTED_AS_SOURCE_LANG = "isSelectedAsSourceLang";
	
	@JsonProperty("isSelectedAsTargetLang") @DatabaseField(columnName = "isSelectedAsTargetLang")
	private boolean isSelectedAsTargetLang;
	public static final String IS_SELECTED_AS_TARGET_LANG = "isSelectedAsTargetLang";
	
	public LanguageSelection(){}

	/**
	 * Stores the arguments without checks; a null language is accepted here but makes
	 * getLanguageId throw.
	 */
	public LanguageSelection(Language language, boolean isSelectedAsSourceLang, boolean isSelectedAsTargetLang){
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
	 * Dereferences the language directly, so it throws NullPointerException when the selection
	 * holds none. On a loaded row it works because the foreign id is populated.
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
