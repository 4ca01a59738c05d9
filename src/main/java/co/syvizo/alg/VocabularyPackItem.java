/*
 * ORMLite entity for the table linking a vocabulary item to a pack, with the item's place in the
 * pack's teaching order. The public constructor rejects null references and references whose id is
 * 0, and the getters refresh the foreign objects through their DAOs before returning them.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "vocabulary_sectionitems")
public class VocabularyPackItem extends SequentialModelParent {

    /**
     * Column names used by queries in VocabularyPackItemDao; ITEM_ID and ITEM_Id differ only in
     * letter case.
     */
    public static final String PACK_ID = "sectionID";
    public static final String ITEM_ID = "itemID";
    public static final String TEACHING_ORDER = "teachingOrder";
    public static final String ITEM_Id = "itemId";

    @DatabaseField(columnName = ITEM_ID, canBeNull = false, foreign = true, index = true)
    private VocabularyItem vocabularyItem;

    @DatabaseField(columnName = PACK_ID, canBeNull = false, foreign = true, index = true)
    private Pack pack;

    @DatabaseField(columnName = TEACHING_ORDER)
    private int teachingOrder;

    /**
     * No-argument constructor for ORMLite, which builds rows by reflection.
     */
    private VocabularyPackItem() {}

    /**
     * Vocabulary - Pack relation between pack and vocabulary item
     */
    public VocabularyPackItem(VocabularyItem vocabularyItem, Pack pack, int teachingOrder) {
        if (vocabularyItem == null) {
            throw new NullPointerException("vocabulary item is null");
        } else if (vocabularyItem.getId() == 0) {
            throw new IllegalArgumentException("vocabulary item id is 0");
        }

        if (pack == null) {
            throw new NullPointerException("pack is null");
        } else if (pack.getId() == 0) {
            throw new IllegalArgumentException("pack id is 0");
        }

        this.vocabularyItem = vocabularyItem;
        this.pack = pack;
        this.teachingOrder = teachingOrder;
    }

    public Pack getPack() {
        // A foreign field loaded from a row carries only the id, so the pack is refreshed on each
        // call, one query each time.
        PackDao.refresh(pack);
        return pack;
    }

    public VocabularyItem getVocabularyItem() {
        // A missing item is reported through ExceptionHandler before throwing, so the failure is
        // recorded even if the caller catches it.
        if (vocabularyItem == null) {
            NullVocabularyItemException itemNullException = new NullVocabularyItemException(this);
            ExceptionHandler.logAndSendException(itemNullException);
            throw itemNullException;
        } else {
            VocabularyItemDao.refresh(vocabularyItem);
            return vocabularyItem;
        }
    }

    public int getPackId() {
        return pack.getPackId();
    }

    public int getVocabularyItemId() {
        // Reads the id without a refresh, which the foreign id alone supports.
        return this.vocabularyItem.getId();
    }

    public int getTeachingOrder() {
        return teachingOrder;
    }
}
