/*
 * Builds the word list for vocabulary. It joins vocabulary items with their section rows,
 * optionally limited to one pack and ordered by teaching order, and turns each item into a
 * WordListElement together with its selection and knowledge records. Unlike the static DAOs around
 * it, it is an instance holding three DAO references. Every method calls initIfRequired first, so
 * callers need no setup call. Each item in the result costs two further queries, one for its
 * selection and one for its knowledge.
 */
package co.syvizo.database.dao;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.getpacks.data.WordListElement;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.ColumnArg;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Creates word list items
 */
public final class DaoWordlistElement
{
    private static final LLog LOG = LLogImpl.getLogger(DaoWordlistElement.class);

    // DAOs are fetched lazily, on first use
    private SemperDao<VocabularyItemSelection> vItemSelDao;
    private SemperDao<VocabularyItem> vItemsDao;
    private SemperDao<VocabularySectionItem> vSectionItemsDao;

    /**
     * All three fields are assigned together, so the guard is true only on the first call; after
     * that nothing is fetched again. The non-short-circuit | gives the same result as || here.
     */
    private void initIfRequired()
    {
        if (vItemsDao == null && !(vItemSelDao != null | vSectionItemsDao != null))
        {
            vItemsDao = DaoManager.getVocabularyItemDao();
            vSectionItemsDao = DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class);
            vItemSelDao = DaoManager.getVocabularyItemSelectionDao();
        }
    }

    public List<WordListElement> findAllWordListElements()
    {
        initIfRequired();

        List<WordListElement> list;

        try
        {
            // -1 is not greater than 0, so no pack filter is applied and every item that has a
            // section row is listed.
            list = findWordListElementsBySectionId(-1);
        } catch (SQLException e)
        {
            // An SQL failure is reported and turned into an empty list, so this method never
            // throws SQLException.
            ExceptionHandler.logAndSendException(e);
            list = new ArrayList<WordListElement>();
        }

        return list;
    }

    /**
     * The word list
     * @param packID   if packID > 0 then the returning list will only contain vocables of this specific pack
     * @return Word list
     * @throws SQLException
     */
    public List<WordListElement> findWordListElementsBySectionId(int packID) throws SQLException
    {
        initIfRequired();

        QueryBuilder<VocabularyItem, Integer> itemQueryBuilder = vItemsDao.queryBuilder();
        QueryBuilder<VocabularySectionItem, Integer> sectionItemQueryBuilder = vSectionItemsDao.queryBuilder();
        Where<VocabularySectionItem, Integer> sectionWhere = sectionItemQueryBuilder.where();
        // Matches section rows to the joined vocabulary_items table by column, not by a fixed
        // value.
        sectionWhere.eq("itemID", new ColumnArg("vocabulary_items", "_id"));
        if (packID > 0)
        {
            // and(2) combines the last two clauses into one AND: the column match above and this
            // pack match. For packID 7 the where becomes itemID = vocabulary_items._id AND
            // sectionID = 7. A packID of 0 or below skips this block and gives the unfiltered
            // list.
            sectionWhere.eq("sectionID", packID);
            sectionWhere.and(2);
        }
        // The ordering is set on the section builder so that the joined result follows
        // teachingOrder ascending.
        sectionItemQueryBuilder.orderBy("teachingOrder", true);

        List<VocabularyItem> vocabularyItems = itemQueryBuilder.join(sectionItemQueryBuilder).query();

        List<WordListElement> wordList = getWordListFromItemList(vocabularyItems);

        return wordList;
    }

    private List<WordListElement> getWordListFromItemList(List<VocabularyItem> vocabularyItems) throws SQLException
    {
        initIfRequired();

        List<WordListElement> wordList = new ArrayList<>(vocabularyItems.size());

        for (VocabularyItem vocable : vocabularyItems)
        {
            // Keeps the order of the query result.
            wordList.add(convertVocabularyItemToWordListElement(vocable));
        }

        return wordList;
    }

    private WordListElement convertVocabularyItemToWordListElement(VocabularyItem item) throws SQLException
    {
        initIfRequired();

        VocabularyItemSelection selection = getItemSelection(item);
        // Selection and knowledge are fetched separately for each item; the selection is null when
        // no selection row exists, and both are passed to WordListElement as they are.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(item);

        WordListElement word = new WordListElement(item, selection, knowledge);
        return word;
    }

    public VocabularyItemSelection getItemSelection(VocabularyItem vocabularyItem) throws SQLException
    {
        initIfRequired();

        // Returns the first selection with this item id, or null when none exists.
        return (VocabularyItemSelection) vItemSelDao.queryBuilder().where().eq("itemId", vocabularyItem.getId()).queryForFirst();
    }
}
