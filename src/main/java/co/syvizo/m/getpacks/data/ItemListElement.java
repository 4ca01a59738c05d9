/*
 * Wraps one vocabulary item for display in an item list, together with its selection row and two
 * flags taken from its knowledge record. The nested DbAccess class loads the items of a pack
 * through a join query, then for each item looks up its selection row and knowledge and builds an
 * element. Before every query, DbAccess fetches its three DAOs from DaoManager if any is missing.
 * Toggling selection writes the row back through VocabularyItemSelectionDao and then clears the
 * ScopeFactory cache.
 */
package co.syvizo.m.getpacks.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyItemSelectionDao;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.io.HtmlUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsArguments;

import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemListElement
{
    private static final LLog LOG = LLogImpl.getLogger(ItemListElement.class, true);

    private final VocabularyItem item;
    /**
     * Null when the item has no selection row; isActivated and setSelected both check for this.
     */
    private VocabularyItemSelection itemSelection;
    private boolean alreadySeen;
    private boolean learned;

    public ItemListElement(VocabularyItem item, VocabularyItemSelection itemSelection, VocabularyKnowledge knowledge)
    {
        this.item = item;
        this.itemSelection = itemSelection;
        // The knowledge record is dereferenced here, so a null knowledge throws
        // NullPointerException during construction.
        this.alreadySeen = (knowledge.getSeenCount() > 0) ;
        // Proficiency must be strictly above 8.0, so a value of exactly 8.0 gives learned ==
        // false.
        this.learned = (knowledge.getLongTermProficiency() > 8.0);
    }

    @Override
    public boolean equals(Object object)
    {
        LOG.e("equals was called");

        if (this == object)
        {
            return true;
        }

        if (object == null)
        {
            return false;
        }

        if (getClass() != object.getClass())
        {
            return false;
        }

        ItemListElement that = (ItemListElement) object;

        // Two elements are equal exactly when their item ids match, which keeps equals consistent
        // with hashCode.
        if (this.getId() != that.getId())
        {
            return false;
        }

        return true;
    }

    public ContentKind getContentKind()
    {
        return this.item.getContentKind();
    }

    public int getId()
    {
        return this.item.getId();
    }

    public VocabularyItem getItem()
    {
        return item;
    }

    public String getItemListLowerText()
    {
        String text = "";
        // Knowledge items show the answer on the lower line and Language items the question. Any
        // other kind leaves the text empty, so removeHtml receives "".
        switch (this.item.getContentKind())
        {
            case Knowledge: text = this.item.getAnswerWithPreAndPostfix(); break;
            case Language:  text = this.item.getQuestionWithPreAndPostfix(); break;
        }
        LOG.i("getItemListLowerText");
        return HtmlUtils.removeHtml(text);
    }

    public String getItemListUpperText()
    {
        String text = "";
        // Mirrors getItemListLowerText, so the two lines never show the same side of an item.
        switch (this.item.getContentKind())
        {
            case Knowledge: text = this.item.getQuestionWithPreAndPostfix(); break;
            case Language:  text = this.item.getAnswerWithPreAndPostfix(); break;
        }
        LOG.i("getItemListUpperText");
        return HtmlUtils.removeHtml(text);
    }

    @Override
    public int hashCode()
    {
        LOG.e("hashCode was called");
        // Uses the item id directly as the hash, so elements that are equal by id always hash
        // alike.
        return this.getId();
    }

    public boolean isActivated()
    {
        // A missing selection row counts as not activated.
        return itemSelection != null && itemSelection.isSelected();
    }

    public boolean isAlreadySeen()
    {
        return alreadySeen;
    }

    public boolean isLearned()
    {
        return learned;
    }

    public void setSelected(boolean selected)
    {
        // Without a selection row there is nothing to persist, so the call only logs.
        if (this.itemSelection == null)
        {
            LOG.e("setSelected, no selection row for item " + this.getId());
            return;
        }
        this.itemSelection.setSelected(selected);
        VocabularyItemSelectionDao.update(itemSelection);
        // Clears ScopeFactory's cache after the write, so later lookups through it do not return
        // entries computed before this change.
        ScopeFactory.clearCache();
    }

    public String toString()
    {
        return this.item.getAnswerWithPreAndPostfix() + " " + this.item.getQuestionWithPreAndPostfix();
    }

    public TtsArguments tryGetTtsArguments()
    {
        if(this.item == null)
        {
            LOG.e("tryGetTtsArguments, item == null!");
            return TtsArguments.forUnsupportedTts();
        }

        // Only the answer side is ever spoken; when it cannot be spoken, unsupported arguments are
        // returned rather than null.
        if(this.item.canSpeak(TtsSpeakWhat.Answer))
        {
            return this.item.getTtsArguments(TtsSpeakWhat.Answer);
        }

        return TtsArguments.forUnsupportedTts();
    }

    /**
     * Holds the three DAOs, which are filled lazily by initIfRequired.
     */
    public static final class DbAccess
    {

        private SemperDao<VocabularyItem> vItemsDao;
        private SemperDao<VocabularyPackItem> vPackItemDao;
        private SemperDao<VocabularyItemSelection> vItemSelDao;

        private ItemListElement convertVocabularyItemToWordListElement(VocabularyItem item) throws SQLException
        {
            this.initIfRequired();
            // Each element costs one selection query and one knowledge lookup, so a pack of 50
            // items runs 50 of each after the join.
            VocabularyItemSelection itemSelection = this.getItemSelection(item);
            VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(item);
            return new ItemListElement(item, itemSelection, knowledge);
        }

        private List<ItemListElement> getWordListFromItemList(List<VocabularyItem> vocItemList) throws SQLException
        {
            this.initIfRequired();
            List<ItemListElement> elementList = new ArrayList<ItemListElement>(vocItemList.size());
            for(VocabularyItem item : vocItemList)
            {
                elementList.add(convertVocabularyItemToWordListElement(item));
            }
            return elementList;
        }

        private void initIfRequired()
        {
            // If any one of the DAOs is null, all three are fetched again.
            if(null != this.vItemsDao && null != this.vItemSelDao && null != this.vPackItemDao)
            {
                return;
            }

            this.vItemsDao    = DaoManager.getVocabularyItemDao();
            this.vPackItemDao = DaoManager.getVocabularyPackItemDao();
            this.vItemSelDao = DaoManager.getVocabularyItemSelectionDao();
        }

        public List<ItemListElement> findWordListElementsByPackId(int packId) throws SQLException
        {
            this.initIfRequired();

            QueryBuilder<VocabularyItem, Integer>     itemsQB         = this.vItemsDao.queryBuilder();
            QueryBuilder<VocabularyPackItem, Integer> packItemJoinQB  = this.vPackItemDao.queryBuilder();

            // join pack items onto vocabulary items by item id
            Where<VocabularyPackItem, Integer> queryBuilderWhere = packItemJoinQB.where();
            // ColumnArg compares itemID against the vocabulary_items._id column rather than a
            // literal value, which forms the join condition.
            queryBuilderWhere.eq("itemID", new ColumnArg("vocabulary_items", "_id"));
            // A packId of zero or less skips the section filter, so items of every pack are
            // returned.
            if(packId > 0)
            {
                queryBuilderWhere.eq("sectionID", packId);
                // Combines the two preceding clauses. For packId 5 this gives itemID =
                // vocabulary_items._id AND sectionID = 5.
                queryBuilderWhere.and(2);
            }
            // The ascending teachingOrder ordering on the joined builder decides the order of the
            // returned list.
            packItemJoinQB.orderBy("teachingOrder", true);

            itemsQB.join(packItemJoinQB);
            List<VocabularyItem> vocabularyItems = itemsQB.query();
            return this.getWordListFromItemList(vocabularyItems);
        }

        public VocabularyItemSelection getItemSelection(VocabularyItem item) throws SQLException
        {
            this.initIfRequired();
            QueryBuilder<VocabularyItemSelection, Integer>    selectionJoinQB = this.vItemSelDao.queryBuilder();
            Where<VocabularyItemSelection, Integer> queryBuilderWhere = selectionJoinQB.where();
            queryBuilderWhere.eq("itemId", item.getId());
            // Returns the first matching row, or null when the item has no selection row.
            return selectionJoinQB.queryForFirst();
        }
    }
}
