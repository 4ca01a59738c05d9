/*
 * ORMLite entity for one vocabulary section in the vocabulary_sections table. It holds a title, a
 * description, a download URL and the ids of its source and target languages, and it extends
 * SequentialModelParent.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = VocabularySection.TABLE_NAME)
public class VocabularySection extends SequentialModelParent {

    public static final String TABLE_NAME = "vocabulary_sections";
    /**
     * Constants spelled like the field names, so they can serve as column names in queries.
     */
    public static final String SOURCE_LANGUAGE_ID = "sourceLanguageId";
    public static final String TARGET_LANGUAGE_ID = "targetLanguageId";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String DOWNLOAD_URL = "downloadURL";

    @DatabaseField private String title;
    @DatabaseField private String description;
    /**
     * The language ids are plain int columns, not ORMLite foreign fields, so no related row is
     * loaded or checked; an id that was never set stays 0.
     */
    @DatabaseField private int sourceLanguageId;
    @DatabaseField private int targetLanguageId;
    @DatabaseField private String downloadURL;


    // ----------------------------------------------------
    // Getter / Setter
    // ----------------------------------------------------

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getSourceLanguageId() {
        return sourceLanguageId;
    }

    public int getTargetLanguageId() {
        return targetLanguageId;
    }

    public String getDownloadURL() {
        // Returned as stored; nothing in this class checks the URL.
        return downloadURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSourceLanguageId(int sourceLanguageId) {
        this.sourceLanguageId = sourceLanguageId;
    }

    public void setTargetLanguageId(int targetLanguageId) {
        this.targetLanguageId = targetLanguageId;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
