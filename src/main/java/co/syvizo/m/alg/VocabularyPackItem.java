/*
 * ORMLite entity for table vocabulary_sectionitems that ties one vocabulary item to one pack with
 * a teaching order. The column-name constants are what the DAOs use to query these rows. Getters
 * for the foreign objects refresh them first, because a foreign field is loaded with only its id.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A single {@link VocabularyItem} in a {@link Pack}
 */
@DatabaseTable(tableName = "vocabulary_sectionitems")
public class VocabularyPackItem extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyPackItem.class);

    /**
     * Required, indexed foreign key; the column holds the pack's id.
     */
    @DatabaseField(columnName = PACK_ID, foreign = true, canBeNull = false, index = true)
    private Pack pack;

    /**
     * Column names differ from the field names, so queries must use these constants, not "pack" or
     * "vocabularyItem".
     */
    public static final String PACK_ID = "sectionID";

    @DatabaseField(columnName = ITEM_ID, foreign = true, canBeNull = false, index = true)
    private VocabularyItem vocabularyItem;

    public static final String ITEM_ID = "itemID";

    @DatabaseField(columnName = TEACHING_ORDER)
    private int teachingOrder;

    public static final String TEACHING_ORDER = "teachingOrder";

    /**
     * ORMLite needs a no-argument constructor to build rows it reads.
     */
    @SuppressWarnings("unused")
    private VocabularyPackItem() {
    }

    /**
     * Rejects a null item or pack and one with id 0, so neither foreign column is written as null
     * or 0.
     */
    public VocabularyPackItem(VocabularyItem vocabularyItem, Pack pack, int teachingOrder) {
        if (vocabularyItem == null)
            throw new NullPointerException("vocabulary item is null");
        else if (vocabularyItem.getId() == 0)
            throw new IllegalArgumentException("vocabulary item id is 0");
        if (pack == null)
            throw new NullPointerException("pack is null");
        else if (pack.getId() == 0)
            throw new IllegalArgumentException("pack id is 0");

        this.vocabularyItem = vocabularyItem;
        this.pack = pack;
        this.teachingOrder = teachingOrder;
    }

    /**
     * Runs a refresh query on every call, so the returned pack has its full fields loaded.
     */
    public Pack getPack() {
        PackDao.refresh(this.pack);
        return pack;
    }

    /**
     * Reads from the pack without refreshing, so it depends on fields the pack object already
     * holds.
     */
    public int getPackId() {
        return pack.getPackId();
    }

    public int getTeachingOrder() {
        return teachingOrder;
    }

    /**
     * A missing item is reported and then thrown; otherwise the item is refreshed before it is
     * returned.
     */
    public VocabularyItem getVocabularyItem() {
        if (vocabularyItem == null) {
            NullVocabularyItemException exception = new NullVocabularyItemException(this);
            ExceptionHandler.logAndSendException(exception);
            throw exception;
        }
        else {
            VocabularyItemDao.refresh(vocabularyItem);
            return vocabularyItem;
        }
    }

    /**
     * Needs no refresh, because the foreign id is loaded with the row.
     */
    public int getVocabularyItemId() {
        return vocabularyItem.getId();
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("vocabularyItem", vocabularyItem);
        sb.append("pack", pack);
        sb.append("teachingOrder", teachingOrder);
        return sb.toString();
    }
}
