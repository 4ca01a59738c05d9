/*
 * Builds raw SQL that reads the selected, non-dismissed study items in section-wide order, either
 * for all packs or for a list of pack ids, and turns each result row into a stub of item id and
 * adjusted order. Rows come back from the study mode item DAO as string arrays, so the SELECT
 * column order must match the two array position constants. It also seeds study mode rows from
 * pack items, adding a row only for item ids that have none yet.
 */
package co.syvizo.m.study.dao;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.study.data.StudyModeOrderItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StudyModeItemDao {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemDao.class, true);
    /**
     * Positions in each raw string row; they follow the SELECT list order itemID,
     * adjustedOrderValue.
     */
    private static final int VOCABULARY_ITEM_ID_ARRAY_POSITION = 0;
    private static final int ORDER_VALUE_ARRAY_POSITION = 1;

    @NonNull
    private static String queryForAllActiveItemsWithStudyOrder() {
        // poffset is the total term count of the non-deleted packs before this one in the same
        // section. For example, packs of 10, 20 and 5 terms at order indexes 0, 1 and 2 get
        // offsets 0, 10 and 30. Added to orderValue, this gives a section-wide order. This query
        // sorts by that section-wide adjustedOrderValue.
        String query ="SELECT vpi.itemID, ( smi.orderValue + subq.poffset ) AS adjustedOrderValue FROM vocabulary_sectionitems AS vpi " +
                " JOIN study_mode_items AS smi " +
                " ON vpi.itemID = smi.itemId JOIN vocabulary_itemselections AS vis " +
                " ON vpi.itemID = vis.itemId JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset" +
                " FROM packs AS p1 " +
                " JOIN packs AS p2 ON p1.parentSection = p2.parentSection WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                " AND p2.isDeleted = 0 " +
                " GROUP BY p1._id, p1.numberOfTerms) subq " +
                " ON vpi.sectionID = subq.packid " +
                " WHERE vis.isSelected = 1 AND smi.isDismissed = 0 "+
                " ORDER BY adjustedOrderValue";
        LOG.v("queryForAllActiveItemsWithStudyOrder: " + query);
        return query;
    }

    private static String queryForActiveItemsWithStudyOrderIn(PackIdList packIdList) {
        String query;
        // An empty list would produce an invalid IN () clause, so the error is reported and a
        // query with the same two columns that returns no rows is used instead.
        if(packIdList.isEmpty()){
            ExceptionHandler.logAndSendException(new IllegalStateException("packIdList should not be empty"));
            query = "SELECT 1 AS itemID, 1 AS adjustedOrderValue WHERE 1=0";
        } else {
            // Each id gets a comma-and-space prefix and the first two characters are dropped
            // afterwards; ids 3 and 7 give ", 3, 7" and then "3, 7".
            StringBuilder commaSeparatedPackListBuilder = new StringBuilder();
            for (int packId : packIdList) {
                commaSeparatedPackListBuilder.append(", ").append(packId);
            }
            String commaSeparatedPackList = commaSeparatedPackListBuilder.substring(2);
            // The offsets still come from every non-deleted pack in the section, not only the
            // requested ones, so positions stay section-wide even when a single pack is asked for.
            query = "SELECT vpi.itemID, ( smi.orderValue + subq.poffset ) AS adjustedOrderValue FROM vocabulary_sectionitems AS vpi " +
                    " JOIN study_mode_items AS smi " +
                    " ON vpi.itemID = smi.itemId JOIN vocabulary_itemselections AS vis " +
                    " ON vpi.itemID = vis.itemId JOIN ( SELECT p1._id AS packid, (sum(p2.numberOfTerms) - p1.numberOfTerms) AS poffset" +
                    " FROM packs AS p1 " +
                    " JOIN packs AS p2 ON p1.parentSection = p2.parentSection WHERE p1.sectionOrderIndex >= p2.sectionOrderIndex " +
                    " AND p2.isDeleted = 0 " +
                    " GROUP BY p1._id, p1.numberOfTerms) subq " +
                    " ON vpi.sectionID = subq.packid " +
                    " WHERE vis.isSelected = 1 " +
                    " AND smi.isDismissed = 0 "+
                    " AND vpi.sectionID IN (" +  commaSeparatedPackList + " )" +
                    " ORDER BY adjustedOrderValue";
            LOG.v("queryForAllActiveItemsWithStudyOrder: " + query);
        }
        return query;
    }

    public static List<StudyModeItemStub> getUiItemsForPackIds(PackIdList vocabPackList){
        return getStubsFromQuery(queryForActiveItemsWithStudyOrderIn(vocabPackList));
    }

    public static List<StudyModeItemStub> getAll() {
        return getStubsFromQuery(queryForAllActiveItemsWithStudyOrder());
    }

    /**
     * The second column is adjustedOrderValue, so the stub's orderValue is the section-wide
     * position, not the stored per-pack value. Any failure, including a non-numeric column, is
     * reported and yields an empty list, not a partial one.
     */
    public static List<StudyModeItemStub> getStubsFromQuery(String queryString){
        LOG.v("DaoManager.getStudyModeItemDao().count() == "+DaoManager.getStudyModeItemDao().count());
        LOG.v("DaoManager.getVocabularyItemDao().count() == "+DaoManager.getVocabularyItemDao().count());
        List<StudyModeItemStub> resultList;
        try {
            resultList = new ArrayList<>();
            for(String[] item : DaoManager.getStudyModeItemDao().queryRaw(queryString)){
                int itemId = Integer.parseInt(item[VOCABULARY_ITEM_ID_ARRAY_POSITION]);
                int orderIndex = Integer.parseInt(item[ORDER_VALUE_ARRAY_POSITION]);
                StudyModeItemStub itemStub = new StudyModeItemStub(itemId, orderIndex);
                resultList.add(itemStub);
            }
            LOG.d("resultList.size() == " + resultList.size());
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            resultList = new ArrayList<>();
        }
        return resultList;
    }

    private static String queryToUpdateStudyOrderFor(List<StudyModeOrderItem> studyModeOrderItemList) {
        StringBuilder commaSeparatedItemListBuilder = new StringBuilder();
        StringBuilder insertStatementBuilder = new StringBuilder();
        for(StudyModeOrderItem studyModeOrderItem : studyModeOrderItemList) {
            commaSeparatedItemListBuilder.append(", ").append(studyModeOrderItem.getStudyModeItemId());
            insertStatementBuilder.append("UNION SELECT " + studyModeOrderItem.getStudyModeItemId() + " AS itemid, " + studyModeOrderItem.getStudyModeAdjustedOrderValue() + " AS adjustedOrderValue , "+  studyModeOrderItem.getIsDismissedAsString() + " AS isdismissed ");
        }
        // Dropping the first two characters removes the leading comma and space before the first
        // id.
        String commaSeparatedItemList = commaSeparatedItemListBuilder.substring(2);
        // Dropping the first six characters removes the leading "UNION " so the SELECTs chain into
        // one insert source.
        String insertStatement = insertStatementBuilder.substring(6);
        String query = "BEGIN; " +
                "DELETE FROM study_mode_items WHERE itemId IN ("+commaSeparatedItemList+" ); " +
                "INSERT INTO study_mode_items ( itemId, orderValue, isDismissed) "+
                "("+insertStatement+" ); " +
                "COMMIT";
        LOG.v("updateStudyOrderFor query: "+query);
        return query;
    }

    public static void createStudyModeItems(final List<VocabularyPackItem> addedItems) {
        LOG.v("createStudyModeItems: " + addedItems.size());
        // Runs all the inserts as one ORMLite batch task on the DAO.
        DaoManager.getStudyModeItemDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() {
                for (VocabularyPackItem item : addedItems) {
                    createStudyModeItem(item);
                }
                return null;
            }
        });
    }

    /**
     * Starts as true, so if the count query throws an SQLException the item counts as present and
     * createStudyModeItem inserts nothing for it.
     */
    public static boolean hasItem(int vocabularyItemId) {
        boolean isAvailable = true;
        try {
            isAvailable = DaoManager.getStudyModeItemDao().queryBuilder().where().eq(StudyModeItem.VOCABULARY_ITEM_ID, vocabularyItemId).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return isAvailable;
    }

    private static void createStudyModeItem(VocabularyPackItem item) {
        StudyModeItem studyModeItem = new StudyModeItem(item);
        LOG.v("createStudyModeItem: " + item);
        try {
            // Checking hasItem first keeps one row per vocabulary item id; a runtime error for one
            // item is caught and ignored, so the rest of the batch still runs.
            if(!hasItem(item.getVocabularyItemId())) {
                DaoManager.getStudyModeItemDao().createIfNotExists(studyModeItem);
            }
        } catch (RuntimeException e) {
        }
    }

    public static long count() {
        return DaoManager.getStudyModeItemDao().count();
    }

}
