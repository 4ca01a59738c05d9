/*
 * ORMLite entity pairing a section id with a selected flag in the vocabulary_section_selections
 * table.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

/**
 * Meta Data-Table
 * Remembers per Section whether the user selected it
 */
@DatabaseTable(tableName = VocabularySectionSelection.TABLE_NAME)
public class VocabularySectionSelection extends SequentialModelParent {

    public static final String TABLE_NAME = "vocabulary_section_selections";

    public static final String SECTION_ID = "sectionId";
    public static final String IS_SELECTED = "isSelected";


    /**
     * The unique constraint makes the database reject a second row with the same sectionId, so a
     * change of selection must update the existing row rather than insert another.
     */
    @DatabaseField(unique = true) private int sectionId;
    @DatabaseField private boolean isSelected;

    public int getSectionId() {
        return sectionId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
