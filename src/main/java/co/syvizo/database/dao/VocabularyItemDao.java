/*
 * Static helpers read, count and delete vocabulary items. Typed queries go through the shared
 * ORMLite wrapper in itemDao, while anti-joins against the section-item, selection and knowledge
 * tables are hand-written SQL run on the writable database or through QueryExecutor. An item
 * counts as learned in a puzzle round whose startProficiency is below 8.0 and whose endProficiency
 * is 8.0 or more, and getTimeOfLearningById, countLearnedItemsBetween and
 * getAllLearnedItemsBetween all apply that rule to puzzle_vocabulary_rounds. The per-section count
 * first loads the learned items of a time range and then matches them against the section's packs.
 * Several methods switch DAO object caches on and leave them on for later callers.
 */
package co.syvizo.database.dao;

import android.database.Cursor;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.QueryExecutor;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.Section;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoItemForIdException;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handle all needed database communication for {@link co.syvizo.database.model.VocabularyItem}
 */
public final class VocabularyItemDao {

    private static final LLog LOG = LLog.getLogger(VocabularyItemDao.class);

    /**
     * Fetched once when the class loads and shared by every method here; getAllLearnedItemsBetween
     * turns its object cache on, and it stays on for all later calls.
     */
    private static SemperDaoWrapper<VocabularyItem, Integer> itemDao = DaoManager.getVocabularyItemDao();

    private VocabularyItemDao()
    {

    }

    public static long count()
    {
        return itemDao.countOf();
    }

    public static void update(VocabularyItem vocabularyItem)
    {
        itemDao.update(vocabularyItem);
    }

    public static void refresh(VocabularyItem vocabularyItem)
    {
        itemDao.refresh(vocabularyItem);
    }

    public static void deleteItemsWithoutSectionItems() throws SQLException
    {
        String substatement = "SELECT DISTINCT itemID FROM vocabulary_sectionitems";
        // Removes every item that no vocabulary_sectionitems row refers to; database runtime
        // errors are rethrown as SQLException so callers handle a single checked type.
        String statement = "DELETE FROM vocabulary_items WHERE _id NOT IN (" + substatement + ")";
        try
        {
            DbSingleton.getDatabaseHelperStatic().getWritableDatabase().execSQL(statement);
        }
        catch (RuntimeException e)
        {
            throw new SQLException(e);
        }
    }

    public static List<VocabularyItem> findItems(List<Integer> vocabularyIds)
    {
        // Stays empty if the query fails, so a SQLException reaches callers as an empty list
        // rather than as an exception.
        List<VocabularyItem> vocabularyItemList = new ArrayList<VocabularyItem>();
        try
        {
            QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
            queryBuilder.where().in("_id", vocabularyIds);
            PreparedQuery<VocabularyItem> preparedQuery = queryBuilder.prepare();

            vocabularyItemList = itemDao.query(preparedQuery);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return vocabularyItemList;
    }

    public static List<VocabularyItem> findItemsNotInVocabularyItemSelection() throws SQLException
    {
        List<Integer> list = new ArrayList<Integer>();
        String query = "SELECT _id FROM vocabulary_items AS c WHERE c._id NOT IN ( SELECT itemId FROM vocabulary_itemselections )";
        Cursor c = QueryExecutor.executeReadingStatement(query);
        // The cursor is walked from the first row until it is past the last, collecting only ids;
        // the full items are then loaded by findItems, which swallows its own query errors.
        c.moveToFirst();

        while (!c.isAfterLast())
        {
            list.add(c.getInt(0));
            c.moveToNext();
        }
        c.close();

        return findItems(list);
    }

    public static List<VocabularyItem> findItemsNotInVocabularyKnowledge() throws SQLException
    {
        List<VocabularyItem> list = new ArrayList<VocabularyItem>();
        String query = "SELECT _id, questionLanguageId, answerLanguageId FROM vocabulary_items AS c WHERE c._id NOT IN ( SELECT itemId FROM vocabulary_knowledge )";
        Cursor c = QueryExecutor.executeReadingStatement(query);
        c.moveToFirst();

        while (!c.isAfterLast())
        {
            // Each item is built by hand with only the id and the two language ids set; every
            // other field keeps its default, so these objects are not complete database rows.
            VocabularyItem item = new VocabularyItem();
            item.setId(c.getInt(0));
            item.setQuestionLanguageId(c.getInt(1));
            item.setAnswerLanguageId(c.getInt(2));

            list.add(item);
            c.moveToNext();
        }
        c.close();

        return list;
    }

    public static VocabularyItem findItemById(int vocabularyItemId)
    {
        try
        {
            VocabularyItem vocabularyItem = queryForItem(vocabularyItemId);
            // A missing row raises NoItemForIdException. Because the method declares no checked
            // exceptions, that exception is unchecked and passes the SQLException handler
            // untouched, so callers get a not-found error in both cases and never null.
            if (vocabularyItem == null)
            {
                throw new NoItemForIdException(vocabularyItemId);
            }
            return vocabularyItem;
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            throw new NoItemForIdException(vocabularyItemId, e);
        }
    }

    private static VocabularyItem queryForItem(int vocabularyItemId) throws SQLException
    {
        QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
        Where<VocabularyItem, Integer> where = queryBuilder.where();
        where.eq("_id", vocabularyItemId);
        PreparedQuery<VocabularyItem> preparedQuery = queryBuilder.prepare();
        return itemDao.queryForFirst(preparedQuery);
    }


    public static long getTimeOfLearningById(int vocabularyItemId)
    {
        // The float constant is concatenated as text, so the SQL compares against 8.0. The result
        // is the earliest device creation time of a round in which this item crossed that
        // threshold, and -1 is handed to the executor as the default.
        final String query = "SELECT min(createdAt_device" +
                ") FROM puzzle_vocabulary_rounds" +
                " WHERE solutionItemId = " + vocabularyItemId +
                " AND startProficiency < " + 8.0F +
                " AND endProficiency >= " + 8.0F;
        return QueryExecutor.executeReadingStatementForLongWithDefaultValue(query, -1);
    }

    public static long countLearnedItemsBetween(long rangeStart, long rangeEnd) throws SQLException
    {
        QueryBuilder<PuzzleVocabularyRound, Integer> puzzleVocabularyRoundQueryBuilder =
                DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        // Rows are the distinct solution item ids from rounds with createdAt_device in the
        // half-open range [rangeStart, rangeEnd). The count is the size of the raw result list, so
        // every matching id is loaded into memory, and the ordering does not change it. Example:
        // an item that crosses 8.0 twice inside the range counts once.
        long count = puzzleVocabularyRoundQueryBuilder
                .distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                .lt("startProficiency", 8.0F)
                .and()
                .ge("endProficiency", 8.0F)
                .and()
                .ge("createdAt_device", rangeStart)
                .and()
                .lt("createdAt_device", rangeEnd).queryRaw().getResults().size();
        return count;
    }

    public static long countLearnedItemsBetweenForSection(long rangeStart, long rangeEnd, Section forSection) throws SQLException
    {
        long startTime = System.currentTimeMillis();

        // Learned items are loaded first and handed to the overload below, so the logged time
        // covers both steps.
        List<VocabularyItem> setOfLearnedItems = getAllLearnedItemsBetween(rangeStart, rangeEnd);
        long result = countLearnedItemsBetweenForSection(forSection, setOfLearnedItems);

        LOG.d("Query countLearnedItemsBetweenForSection took: " + (System.currentTimeMillis() - startTime) + "ms.");

        return result;
    }


    /**
     * Counts the given learned items that belong to a pack of the given section.
     */
    public static long countLearnedItemsBetweenForSection(Section forSection, List<VocabularyItem> setOfLearnedItems) throws SQLException
    {
        long startTime = System.currentTimeMillis();

            // Object caching is enabled on the pack and section-item DAOs and is not switched off
            // again.
            DaoManager.getPackDao().setObjectCache(true);
        DaoManager.getVocabularySectionItemDao().setObjectCache(true);


        QueryBuilder<Pack, Integer> packQueryBuilder= DaoManager.getPackDao().queryBuilder();
        QueryBuilder<VocabularySectionItem, Integer> packItemRelationQueryBuilder =
                DaoManager.getVocabularySectionItemDao().queryBuilder();

        // The pack query selects only ids so that it can serve as the subquery for sectionID.
        packQueryBuilder.selectColumns("_id").where().eq("parentSection",
                forSection.getSectionId());

        packItemRelationQueryBuilder.where().in("sectionID",
                packQueryBuilder).and().in("itemID", setOfLearnedItems);

        // countOf counts matching section-item rows, so an item that appears in two matching rows
        // is counted twice.
        long count = packItemRelationQueryBuilder.countOf();

        LOG.d("Query countLearnedItemsBetweenForSection took: " + (System.currentTimeMillis() - startTime) + "ms.");

        return count;
    }



    public static List<VocabularyItem> getAllLearnedItemsBetween(long rangeStart, long rangeEnd)
            throws SQLException
    {
        long startTime = System.currentTimeMillis();


        // Enables the round DAO cache, which stays on after this method returns.
        DaoManager.getPuzzleVocabularyRoundDao().setObjectCache(true);

        QueryBuilder<PuzzleVocabularyRound, Integer> puzzleVocabularyRoundQueryBuilder =
                DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        // Applies the same learned-in-range rule as countLearnedItemsBetween; this builder is
        // never run on its own but becomes the IN subquery of the item query below.
        puzzleVocabularyRoundQueryBuilder
                .distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                .lt("startProficiency", 8.0F)
                .and()
                .ge("endProficiency", 8.0F)
                .and()
                .ge("createdAt_device", rangeStart)
                .and()
                .lt("createdAt_device", rangeEnd);


        itemDao.setObjectCache(true);

        QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
        queryBuilder.where().in("_id", puzzleVocabularyRoundQueryBuilder);

        List<VocabularyItem> result =  queryBuilder.query();

        LOG.d("Query getAllLearnedItemsBetween took: " + (System.currentTimeMillis() - startTime) + "ms.");

        return result;
    }


    public static long getFirstTimeSolvedById(int vocabularyItemId)
    {
        PuzzleVocabularyRound firstRound = PuzzleVocabularyRoundDao.findFirstRoundWithItem(vocabularyItemId);
        // An item with no round gives -1; otherwise the start time of the round the lookup returns
        // is used.
        if (firstRound != null)
        {
            return firstRound.getStartTime();
        }
        else
        {
            return -1;
        }
    }

    public static VocabularyItem getRandomItem() throws SQLException
    {
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        // SQLite's RANDOM() orders the whole table randomly and the first row is taken; an empty
        // table gives null.
        itemQuery.orderByRaw("RANDOM()");
        return itemQuery.queryForFirst();
    }
}
