/*
 * Maps one row of vocabulary_itemselections, which records for a vocabulary item whether it is
 * selected. ORMLite fills the row through the private no-argument constructor, and JSON export
 * exposes the item only as its id.
 */
package co.syvizo.m.alg;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_itemselections")
public class VocabularyItemSelection extends SequentialModelParent {

    public static final String IS_SELECTED = "isSelected";

    public static final String ITEM_ID = "itemId";

    /**
     * Foreign, indexed and unique on itemId, so the table holds at most one selection per item and
     * a second insert for the same item fails.
     */
    @SuppressWarnings("unused")
    @DatabaseField(columnName = ITEM_ID, index = true, unique = true, canBeNull = false, foreign = true)
    private VocabularyItem vocabularyItem;

    @SuppressWarnings("unused")
    @DatabaseField(columnName = IS_SELECTED)
    private boolean isSelected;

    /**
     * Needed for ormLite
     */
    @SuppressWarnings("unused")
    private VocabularyItemSelection() {
        super();
    }

    public VocabularyItemSelection(VocabularyItem vocabularyItem, boolean isSelected) {
        super();
        this.vocabularyItem = vocabularyItem;
        this.isSelected = isSelected;
    }

    /**
     * Exports only the id of the vocabularyItem, 0 if there is none.
     */
    @JsonGetter
    public int getVocabularyItemId() {
        if (vocabularyItem != null)
            return vocabularyItem.getId();
        else
            return 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this object; update in VocabularyItemSelectionDao writes it back.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setVocabularyItem(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
    }
}
