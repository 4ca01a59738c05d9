/*
 * Links a Pack, stored in column sectionID, to a VocabularyItem with a teachingOrder, one row per
 * link in vocabulary_sectionitems. Both references are required, and the pack column is indexed.
 * The id getters return 0 when a reference is missing, and isLearned reads directly from the
 * linked item.
 */
package co.syvizo.database.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "vocabulary_sectionitems")
public class VocabularySectionItem extends SequentialModelParent {

    @DatabaseField(foreign = true, columnName = "sectionID", canBeNull = false, index = true)
    private Pack pack;

    @DatabaseField(foreign = true, columnName = "itemID", canBeNull = false)
    private VocabularyItem vocabularyItem;

    @DatabaseField(columnName = "teachingOrder")
    private int teachingOrder;


    /**
     * Left out of JSON, while the pack's id stays available through getSectionId.
     */
    @JsonIgnore
    public Pack getPack() {
        return pack;
    }

    public int getSectionId() {
        if (pack != null) {
            return pack.getId();
        } else {
            return 0;
        }
    }

    public void setPack(Pack pack) {
        this.pack = pack;
    }

    /**
     * Left out of JSON, while the item's id stays available through getVocabularyItemId.
     */
    @JsonIgnore
    public VocabularyItem getVocabularyItem() {
        return vocabularyItem;
    }

    public int getVocabularyItemId() {
        if (vocabularyItem != null) {
            return vocabularyItem.getId();
        } else {
            return 0;
        }
    }

    public void setVocabularyItem(VocabularyItem vocabularyItem) {
        this.vocabularyItem = vocabularyItem;
    }

    public int getTeachingOrder() {
        return teachingOrder;
    }

    public void setTeachingOrder(int teachingOrder) {
        this.teachingOrder = teachingOrder;
    }

    /**
     * Requires vocabularyItem to be set, since it is read with no null check.
     */
    public boolean isLearned() {

        return vocabularyItem.isLearned();
    }

    public static final String PACK_ID = "sectionID";
    public static final String ITEM_ID = "itemID";
    public static final String TEACHING_ORDER = "teachingOrder";

}
