/*
 * Marks a vocabulary item as a checkpoint item through a non-null, unique foreign key, so the
 * table holds at most one row per item.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = CheckPointItem.TABLE_NAME)
public class CheckPointItem extends SequentialModelParent
{
    public static final String TABLE_NAME = "check_point_items";
    public static final String VOCABULARY_ITEM_ID = "itemId";

    /**
     * foreignAutoRefresh makes ORMLite load the full VocabularyItem when a row is read, so getItem
     * returns a filled object rather than one holding only its id.
     */
    @DatabaseField(columnName = VOCABULARY_ITEM_ID, canBeNull = false, foreign = true, foreignAutoRefresh = true, unique = true)
    private VocabularyItem item;

    @SuppressWarnings("unused")
    private CheckPointItem() {
        // Used by ormlite
    }

    public CheckPointItem(VocabularyItem item)
    {
        this.item = item;
    }

    public VocabularyItem getItem()
    {
        return this.item;
    }
}
