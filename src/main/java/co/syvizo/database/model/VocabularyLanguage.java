/*
 * Entity for one vocabulary language, stored by ORMLite in the vocabulary_languages table and also
 * filled by Jackson, which skips unknown JSON properties. It holds a display name, an ISO 639-1
 * code and a flag for whether an image exists, while the image itself is loaded through
 * VocabularyLanguageController. The id is kept in NonSequentialModelParent and set through its
 * setId.
 */
package co.syvizo.database.model;

import android.graphics.drawable.BitmapDrawable;

import co.syvizo.controller.VocabularyLanguageController;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.FileNotFoundException;
import co.syvizo.m.application.database.model.NonSequentialModelParent;

@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = VocabularyLanguage.TABLE_NAME)
public class VocabularyLanguage extends NonSequentialModelParent
{

    // --------------------------------------------------
    // Static Constants
    // --------------------------------------------------

    public static final String TABLE_NAME = "vocabulary_languages";

    // --------------------------------------------------
    // DB Elements
    // --------------------------------------------------

    public static final String LANGUAGE = "language";
    /**
     * Column-name constants spelled like the fields, for use as column names in queries.
     */
    public static final String ISO639_1 = "iso639_1";
    public static final String IMAGE_AVAILABLE = "imageAvailable";

    @DatabaseField private String language;
    @DatabaseField private String iso639_1;
    /**
     * Defaults to false, so a row or JSON object without this value reports no image.
     */
    @DatabaseField private boolean imageAvailable = false;

    // --------------------------------------------------
    // Constructor
    // --------------------------------------------------

    public VocabularyLanguage()
    {
        // NOP needed for JacksonParser
    }

    @Deprecated
    public VocabularyLanguage(int id)
    {
        // Sets only the inherited id; the other fields stay null or false.
        super.setId(id);
    }


    // --------------------------------------------------
    // Getter / Setter
    // --------------------------------------------------

    public String getLanguage()
    {
        return language;
    }

    public boolean isImageAvailable() {
        return imageAvailable;
    }

    public BitmapDrawable getImage() throws FileNotFoundException {
        // Loads nothing itself: the controller resolves the image for this language, and its
        // FileNotFoundException passes straight through to the caller.
        return VocabularyLanguageController.getImageForLanguage(this);
    }


    public String getIso639_1() {
        return iso639_1;
    }


    // --------------------------------------------------
    // Setter
    // --------------------------------------------------

    public void setIso639_1(String iso639_1) {
        this.iso639_1 = iso639_1;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setImageAvailable(boolean imageAvailable) {
        this.imageAvailable = imageAvailable;
    }

}
