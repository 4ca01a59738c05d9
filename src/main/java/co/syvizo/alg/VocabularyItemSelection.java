/*
 * Entity for the vocabulary_itemselections table, recording whether one vocabulary item is
 * selected. The foreign itemId column is unique, so there is at most one selection row per item.
 */
package co.syvizo.alg;

import co.syvizo.m.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_itemselections")
public class VocabularyItemSelection extends SequentialModelParent {

    public static final String ITEM_ID = "itemId";

    @DatabaseField(canBeNull = false, foreign = true, index = true, columnName = ITEM_ID, unique = true)
    private VocabularyItem vocabularyItem;

    public static final String IS_SELECTED = "isSelected";

    /**
     * The DAOs query IS_SELECTED = true to find the items treated as active.
     */
    @DatabaseField(columnName = IS_SELECTED)
    private boolean isSelected;

    public VocabularyItemSelection() {
    }

    public VocabularyItemSelection(VocabularyItem vocabularyItem, boolean isSelected) {
        this.vocabularyItem = vocabularyItem;
        this.isSelected = isSelected;
    }

    /**
     * Returns 0 rather than failing when no item is attached.
     */
    public int getVocabularyItemId() {
        return this.vocabularyItem != null ? this.vocabularyItem.getId() : 0;
    }

    public void setVocabularyItem(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
