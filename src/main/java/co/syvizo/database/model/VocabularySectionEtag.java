/*
 * ORMLite entity that stores one etag string against a section id in the vocabulary_section_etags
 * table.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "vocabulary_section_etags")
public class VocabularySectionEtag extends SequentialModelParent {

    /**
     * These constants are not final, and the table annotation repeats the table name as a literal,
     * so renaming the table means changing both places.
     */
    public static String TABLE_NAME = "vocabulary_section_etags";
    public static String SECTION_ID = "sectionID";
    public static String ETAG = "etag";

    @DatabaseField private int sectionID;
    @DatabaseField private String etag;


    // ----------------------------------------------------
    // Getter / Setter
    // ----------------------------------------------------

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }
}
