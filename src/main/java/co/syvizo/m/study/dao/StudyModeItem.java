/*
 * Database row in table study_mode_items that holds a vocabulary item's position in study mode and
 * whether it has been dismissed. The item id column is indexed for lookups by item.
 */
package co.syvizo.m.study.dao;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "study_mode_items")
public class StudyModeItem extends SequentialModelParent {

    public static final String ORDER_VALUE = "orderValue";
    @DatabaseField(columnName = ORDER_VALUE)
    private int orderValue;

    public static final String IS_DISMISSED = "isDismissed";
    @DatabaseField(columnName = IS_DISMISSED)
    private boolean isDismissed;

    public static final String VOCABULARY_ITEM_ID = "itemId";
    @DatabaseField(columnName = VOCABULARY_ITEM_ID, index = true)
    private int itemId;


    // ---------------- C'TORs ----------------

    public StudyModeItem() {
    }

    public StudyModeItem(int vocabularyItemId, int orderValue) {
        this.itemId = vocabularyItemId;
        this.orderValue = orderValue;
    }

    /**
     * Takes the pack item's teaching order as the starting order value; the dismissed flag starts
     * false.
     */
    public StudyModeItem(VocabularyPackItem packItem) {
        this.itemId = packItem.getVocabularyItemId();
        this.orderValue = packItem.getTeachingOrder();
    }
}
