package co.syvizo.database.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Contains references to all items that have been disabled
 */
@DatabaseTable(tableName = CheckPointDisabledItem.TABLE_NAME)
public class CheckPointDisabledItem extends NonSequentialModelParent
{
    public static final String TABLE_NAME = "check_point_disabled_items";

    private CheckPointDisabledItem ()
    {
        // Used by ormlite
    }

    /**
     * Hands the vocabulary item's id to the parent constructor. item must be non-null.
     */
    public CheckPointDisabledItem(VocabularyItem item)
    {
        super(item.getId());
    }
}
