/*
 * Gives static data access to study mode rows, turning SQL built by StudyModeLoadQuery into
 * StudyModeItem lists and writing dismissals and reordered collections back. Loads go through
 * getItemsForPackIds or getAll and then getItemsFromQuery, which parses each raw row by fixed
 * column positions. The study screen writes through onSwipe for single dismissals and through
 * onStop, which rewrites the order only when the collection reports a structure change. Creation
 * and resetting are delegated to batch callables run through the shared dao, and
 * deleteItemsWithoutPack removes rows whose vocabulary item sits in no pack.
 */
package co.syvizo.m.practice.study.dao;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.batch.StudyModeItemCreateBatch;
import co.syvizo.m.practice.study.dao.batch.StudyModeItemsResetBatch;
import co.syvizo.m.practice.study.dao.batch.StudyModeItemsUpdateBatch;
import co.syvizo.m.practice.study.data.StudyModeItemHolder;
import co.syvizo.m.practice.study.data.StudyModeItemScope;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StudyModeItemDao
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemDao.class, true);
    /**
     * Fetched once when the class is initialized and shared by every method here except count(),
     * which asks DaoManager again.
     */
    private static SemperDao<StudyModeItem>dao = DaoManager.getStudyModeItemDao();

    /**
     * Provide Study Order ItemList for a set of packs that can be shown in StudyModeActivity
     * @param vocabPackList List of packs to load
     * @param onlyTTsEnabledPacks only include packs not marked as isTtsDisabled
     * @return ItemList
     */
    public static List<StudyModeItem> getItemsForPackIds(PackIdList vocabPackList, StudyModeItemScope itemScope, boolean onlyTTsEnabledPacks)
    {
        String query = queryForActiveItemsWithStudyOrderIn(vocabPackList, itemScope, onlyTTsEnabledPacks);
        return getItemsFromQuery(query);
    }

    /**
     * Creates query to load all Items in the given packList
     * @param packIdList The list of packs to load
     * @return query string
     */
    private static String queryForActiveItemsWithStudyOrderIn(PackIdList packIdList, StudyModeItemScope itemScope, boolean onlyTTsEnabledPacks)
    {
        LOG.i("queryForActiveItemsWithStudyOrderIn( " + packIdList + " )");

        String query;
        if (packIdList.isEmpty())
        {
            // An empty pack list is reported and swapped for a query that returns no rows, so the
            // caller gets an empty list and StudyModeLoadQuery never builds an IN clause without
            // ids.
            ExceptionHandler.logAndSendException(new IllegalStateException("packIdList should not be empty"));
            query = "SELECT 1 AS itemID, 1 AS adjustedOrderValue WHERE 1=0"; // Query with an empty result
        }
        else
        {
            query = StudyModeLoadQuery.forList(packIdList, itemScope, onlyTTsEnabledPacks);
            LOG.v("queryForAllActiveItemsWithStudyOrder: " + query);
        }

        return query;
    }

    /**
     * Provide Study Order ItemList that can be shown in StudyModeActivity
     * (Load all items in all packs)
     * @param onlyTTsEnabledPacks see {@link StudyModeLoadQuery#forAll(boolean)}
     * @return ItemList
     */
    public static List<StudyModeItem> getAll(boolean onlyTTsEnabledPacks)
    {
        String query = StudyModeLoadQuery.forAll(onlyTTsEnabledPacks);
        LOG.v("queryForAllActiveItemsWithStudyOrder: " + query);
        return getItemsFromQuery(query);
    }

    public static List<StudyModeItem> getItemsFromQuery(String queryString)
    {
        // Runs two count queries on every load, only to warn during development when the number of
        // study rows differs from the number of vocabulary items.
        executeDevelopmentCheck();
        ArrayList<StudyModeItem> resultList;

        try
        {
            resultList = new ArrayList<>();

            // Columns are read by position, so they must follow the SELECT order in
            // StudyModeLoadQuery: itemID, adjustedOrderValue, PriorityOffset, smi._id.
            GenericRawResults<String[]> itemOrderRaw = dao.queryRaw(queryString);
            for (String[] itemRaw : itemOrderRaw)
            {
                int vocabularyItemId = Integer.parseInt(itemRaw[StudyModeLoadQuery.VOCABULARY_ITEM_ID_ARRAY_POSITION]);
                // The value kept as orderValue is the adjusted order computed by the query, not
                // the stored orderValue column.
                int orderValue = Integer.parseInt(itemRaw[StudyModeLoadQuery.ORDER_VALUE_ARRAY_POSITION]);
                int priorityOffset = Integer.parseInt(itemRaw[StudyModeLoadQuery.PRIORITY_OFFSET_ARRAY_POSITION]);
                int studyModeItemId = Integer.parseInt(itemRaw[StudyModeLoadQuery.STUDY_MODE_ITEM_ID]);

                //Offset is not relevant to be kept in the DB

                StudyModeItem studyOrderItem = new StudyModeItem(vocabularyItemId, orderValue);
                studyOrderItem.setPriorityOffset(priorityOffset);
                // Setting the row id lets a later dao.update on this object write to the existing
                // row.
                studyOrderItem.setId(studyModeItemId);

                resultList.add(studyOrderItem);
            }

            LOG.d("resultList.size() == " + resultList.size());
        }
        catch (Exception e)
        {
            // Any failure, including a non-numeric column, discards the rows parsed so far and
            // returns an empty list instead of throwing.
            ExceptionHandler.logAndSendException(e);
            resultList = new ArrayList<>();
        }

        return resultList;
    }


    /**
     * Update the Objects that belong to a Swipe
     * @param studyModeItemHolder StudyModeItemHolder that got swiped
     */
    public static void onSwipe(StudyModeItemHolder studyModeItemHolder)
    {
        LOG.v("onSwipe() | studyModeItemHolder : " + studyModeItemHolder);
        // Only a dismissed swipe is persisted here, by updating the holder's data item; other
        // swipe modes leave the database unchanged, and a holder without a swipe is reported as an
        // error.
        if (studyModeItemHolder.hasSwipe())
        {
            LOG.v("studyModeItemHolder.getOrderItem().getSwipe() == " + studyModeItemHolder.getSwipeMode());

            if (studyModeItemHolder.isDismissed())
            {
                dao.update(studyModeItemHolder.getDataItem());
            }
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("StudyModeItemHolder should have swipe set at this point"));
        }
    }

    public static void resetAll()
    {
        LOG.v("resetAll()");
        // Reset and create work is defined by the batch classes; these methods only log and hand
        // the batch callables to callBatchTasks.
        dao.callBatchTasks(StudyModeItemsResetBatch.resetAll());
    }

    public static void reset(PackIdList packIdList)
    {
        LOG.v("reset | packIdList.size = " + packIdList.size());
        dao.callBatchTasks(StudyModeItemsResetBatch.resetFor(packIdList));
    }

    public static void createStudyModeItems(List<VocabularyPackItem> addedItems)
    {
        LOG.v("createStudyModeItems: " + addedItems.size());
        dao.callBatchTasks(StudyModeItemCreateBatch.forList(addedItems));
    }

    public static void createStudyModeItem(VocabularyPackItem newItem)
    {
        LOG.v("createStudyModeItem: " + newItem);
        dao.callBatchTasks(StudyModeItemCreateBatch.forSingle(newItem));
    }

    private static void doDuplicationErrorLog()
    {
        String queryString = "SELECT _id, itemId, COUNT(*) FROM study_mode_items GROUP BY itemId HAVING COUNT(*) > 1";
        String doubleString = "Found duplications:[";

        // Each result row holds an _id from the group, the duplicated itemId and how often it
        // occurs; all of them are joined into one error log line.
        GenericRawResults<String[]> itemCountRaw = dao.queryRaw(queryString);
        for (String[] itemRaw : itemCountRaw)
        {
            doubleString += "[id:" + itemRaw[0] + "][vId:" + itemRaw[1]  + "][count:" + itemRaw[2] + "]\n";
        }
        doubleString += "]";
        LOG.e(doubleString);
    }



    /**
     * Saves the study order if the structure of the collection changed
     * @param holderCollection Item Texts, Swipe Results and structure changes to save in DAO
     * */
    public static void onStop(StudyModeItemUiCollection holderCollection)
    {
        LOG.d("onStop()");
        LOG.d("stubAndOrderList.hasNewStructure() " + holderCollection.isStructureChanged());
        LOG.v("stubAndOrderList CONTENT: " + holderCollection);

        // Without a structure change nothing is written; dismissals reach the database through
        // onSwipe instead.
        if (holderCollection.isStructureChanged())
        {
            LOG.i("stubAndOrderList.hasNewStructure() == true | Starting async DB update task");
            long start = System.currentTimeMillis();

            updateStudyOrderFor(holderCollection);

            long now = System.currentTimeMillis();
            LOG.v("updateStudyOrderFor(stubAndOrderList) - done after " + (now - start) + "ms");
        }
    }

    /**
     * Writes the study order of the collection to the DAO
     * @param holderCollection Item Texts, Swipe Results and structure changes to save in DAO
     * */
    public static void updateStudyOrderFor(StudyModeItemUiCollection holderCollection)
    {
        // An empty collection is reported and no rows are touched; otherwise the whole collection
        // is written in one batch and the affected row count is logged.
        if (holderCollection.isEmpty())
        {
            LOG.e("Only case is when user is in tutorial and stops activity without any packs, have to handle more gracefully...");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
        else
        {
            StudyModeItemsUpdateBatch updateBatch = new StudyModeItemsUpdateBatch(holderCollection);
            int rowsAffected = dao.callBatchTasks(updateBatch);
            LOG.v("Updated rows: " + rowsAffected);
        }

    }

    public static long count()
    {
        long result = DaoManager.getStudyModeItemDao().count();
        LOG.v("count() == " + result);
        return result;
    }

    public static int deleteItemsWithoutPack() throws SQLException
    {
        LOG.d("deleteItemsWithoutPack()");
        long start = System.currentTimeMillis();
        QueryBuilder<VocabularyPackItem, Integer> vocabularyPackItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
        // The distinct itemIDs of every pack entry form a subquery; study rows whose itemId is not
        // among them are deleted in one statement, and the number removed is returned.
        vocabularyPackItemQueryBuilder.selectColumns("itemID");
        vocabularyPackItemQueryBuilder.distinct();

        DeleteBuilder<StudyModeItem, Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().notIn(StudyModeItem.VOCABULARY_ITEM_ID, vocabularyPackItemQueryBuilder);

        int deleted = deleteBuilder.delete();

        LOG.v("Deleted items: " + deleted + " after " + (System.currentTimeMillis() - start) + "ms");
        return deleted;
    }

    private static void executeDevelopmentCheck()
    {
        long studyModeItemCount = dao.count();
        long vocabItemCount = DaoManager.getVocabularyItemDao().count();

        if (studyModeItemCount != vocabItemCount)
        {
            LOG.warn_develop("DaoManager.getStudyModeItemDao().count() == " + studyModeItemCount);
            LOG.warn_develop("DaoManager.getVocabularyItemDao().count() == " + vocabItemCount);
        }
    }
}
