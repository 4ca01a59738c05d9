/*
 * Represents one language row in "languages", keyed by an id the caller passes through the
 * NonSequentialModelParent constructor. Name, ISO 639-1 code and a source-language flag travel
 * through both JSON and the table, and unknown JSON properties are skipped. Static helpers build a
 * fixed default entry and a null-tolerant short log string.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = "languages")
public class Language extends NonSequentialModelParent {

	@JsonProperty("language") @DatabaseField(columnName = "language") private String language;
	public static final String LANGUAGE = "language";
	
	@JsonProperty("iso639_1") @DatabaseField(columnName = "iso639_1") private String iso639_1;
	public static final String ISO639_1 = "iso639_1";
	
	@JsonProperty("isSourceLanguage") @DatabaseField(columnName = "isSourceLanguage") private boolean isSourceLanguage;
	public static final String IS_SOURCE_LANGUAGE = "isSourceLanguage";
	

	/***
	 * Not used anymore
	 */
	@Deprecated
	@DatabaseField(columnName = "packs") private int packs;
	public static final String PACKS = "packs";
	
	/**
	 * ORMLite and Jackson instantiate rows reflectively and need this no-arg constructor; it
	 * leaves every field unset.
	 */
	protected Language(){
		super();
	}
	
    public Language(int id, String language, String iso639_1) {
	    super(id);
	    this.language = language;
	    this.iso639_1 = iso639_1;
    }
	public Language(int id) {
		super(id);
	}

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

    /**
     * Returns a fresh, unsaved instance with id 85 and "en" as both name and code;
     * isSourceLanguage stays false.
     */
    public static Language createDefaultEntry() {
        Language lang = new Language(85, "en", "en");
        return lang;
    }

	/**
	 * Accepts null and then prints "Language: NULL". Example: language "English" with code "en"
	 * gives "Language:  English | iso639_1: en", with two spaces because a space is appended after
	 * ": ".
	 */
	public static String toShortLog(Language lang)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(Language.class.getSimpleName()).append(": ");

		String result;

		if(lang == null)
		{
			builder.append("NULL");
			result = builder.toString();
		}
		else
		{
			builder.append(" ").append(lang.language);
			builder.append(" | iso639_1: ").append(lang.iso639_1);

			result = builder.toString();
		}

		return result;
	}
}
