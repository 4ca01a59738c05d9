/*
 * ORMLite entity storing one usage of an option with an item in a given round, as three int
 * columns with plain getters and setters.
 */
package co.syvizo.m.alg;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_usages")
public class VocabularyUsage extends SequentialModelParent {

    public static final String ITEM_ID = "itemId";
    public static final String OPTION_ID = "optionId";
    public static final String ROUND = "round";

    /**
     * Shared by itemId and optionId, so ORMLite creates one composite index over both columns,
     * suiting lookups that filter on the pair.
     */
    public static final String INDEX_NAME = "vocabulary_usages_itemId_optionId_idx";

    @DatabaseField(columnName = ITEM_ID, indexName = INDEX_NAME)
    private int itemId;

    @DatabaseField(columnName = OPTION_ID, indexName = INDEX_NAME)
    private int optionId;

    @DatabaseField(columnName = ROUND)
    private int round;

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

}
