/*
 * Records that an option was used for an item in a given round, stored in the vocabulary_usages
 * table.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_usages")
public class VocabularyUsage extends SequentialModelParent {

    /**
     * itemId and optionId share the index named INDEX_NAME, which makes it a single index over
     * both columns.
     */
    @DatabaseField(columnName = "itemId", indexName = INDEX_NAME)
    private int itemId;

    @DatabaseField(columnName = "optionId", indexName = INDEX_NAME)
    private int optionId;

    @DatabaseField(columnName = "round")
    private int round;

    public VocabularyUsage() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getOptionId() {
        return optionId;
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    /**
     * Referenced by both index annotations above. Java allows this because it is a compile-time
     * constant.
     */
    public static final String INDEX_NAME = "vocabulary_usages_itemId_optionId_idx";

    public static final String ITEM_ID = "itemId";
    public static final String OPTION_ID = "optionId";
    public static final String ROUND = "round";
}
