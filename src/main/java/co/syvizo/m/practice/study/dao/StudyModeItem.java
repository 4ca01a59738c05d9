/*
 * Maps one row of the study_mode_items table through ORMLite, with one entry per vocabulary item.
 * Each entry holds a stored order value, a dismissed flag and one position column per study scope.
 * Instances come from three places: the no-arg constructor when ORMLite reads rows, a pack item
 * when rows are created, or StudyModeItemDao, which builds them from raw query columns and then
 * sets the unstored priority offset and the row id.
 */
package co.syvizo.m.practice.study.dao;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "study_mode_items")
public class StudyModeItem extends SequentialModelParent
{
    public static final String VOCABULARY_ITEM_ID = "itemId";

    public static final String ORDER_VALUE = "orderValue";

    public static final String IS_DISMISSED = "isDismissed";

    /**
     * Indexed because the load query joins study rows to pack entries on this column and deletion
     * filters on it.
     */
    @DatabaseField(columnName = StudyModeItem.VOCABULARY_ITEM_ID, index = true)
    private int itemId;

    @DatabaseField(columnName = StudyModeItem.ORDER_VALUE)
    private int orderValue;

    @DatabaseField(columnName = StudyModeItem.IS_DISMISSED)
    private boolean isDismissed;

    /**
     * Has no DatabaseField annotation, so it is never stored; it only carries the PriorityOffset
     * column that the load query computes.
     */
    private int priorityOffset;

    /**
     * Position columns have setters but no getters here; they are read back by SQL, where the load
     * query sorts by a column taken from the scope once adjustedOrderValue ties.
     */
    @DatabaseField(columnName = StudyModeItem.POSITION_IN_ALL_SCOPE)
    private int positionInAllScope;
    @DatabaseField(columnName = StudyModeItem.POSITION_IN_PACK_SCOPE)
    private int positionInPackScope;
    @DatabaseField(columnName = StudyModeItem.POSITION_IN_SECTION_SCOPE)
    private int positionInSectionScope;

    public static final String POSITION_IN_ALL_SCOPE = "positionInAllScope";
    public static final String POSITION_IN_PACK_SCOPE = "positionInPackScope";
    public static final String POSITION_IN_SECTION_SCOPE = "positionInSectionScope";

    public StudyModeItem()
    {
        // Used by ORMLite
    }

    public StudyModeItem(int vocabularyItemId, int orderValue)
    {
        this.itemId = vocabularyItemId;
        this.orderValue = orderValue;
    }

    public StudyModeItem(VocabularyPackItem packItem)
    {
        this.itemId = packItem.getVocabularyItemId();
        // The pack item's teaching order becomes the stored order value; the load query later
        // subtracts the pack's smallest teaching order from it.
        this.orderValue = packItem.getTeachingOrder();
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("StudyModeItem");
        sb.append("itemId", this.itemId);
        sb.append("orderValue", this.orderValue);
        sb.append("isDismissed", this.isDismissed);

        sb.append("positionInAllScope", this.positionInAllScope);
        sb.append("positionInPackScope", this.positionInPackScope);
        sb.append("positionInSectionScope", this.positionInSectionScope);

        sb.append("priorityOffset", this.priorityOffset);
        return sb.toString();
    }

    public int getItemId()
    {
        return itemId;
    }

    public int getOrderValue()
    {
        return orderValue;
    }

    public void setOrderValue(int orderValue)
    {
        this.orderValue = orderValue;
    }

    public boolean isDismissed()
    {
        return isDismissed;
    }

    public void setDismissed(boolean dismissed) {
        isDismissed = dismissed;
    }

    public int getPriorityOffset() {
        return priorityOffset;
    }

    public void setPriorityOffset(int priorityOffset) {
        this.priorityOffset = priorityOffset;
    }

    public void setPositionInAllScope(int positionInAllMode) {
        this.positionInAllScope = positionInAllMode;
    }

    public void setPositionInPackScope(int positionInPackMode) {
        this.positionInPackScope = positionInPackMode;
    }

    public void setPositionInSectionScope(int positionInSectionMode) {
        this.positionInSectionScope = positionInSectionMode;
    }

    /**
     * Looks the vocabulary item up by itemId through VocabularyItemDao on each call; nothing is
     * kept on this object.
     */
    public VocabularyItem loadVocabularyItem() {
        return VocabularyItemDao.tryFindItemById(this.itemId);
    }
}
