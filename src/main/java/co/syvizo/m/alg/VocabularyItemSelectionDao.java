/*
 * Static data access for item selections, using one SemperDao taken from DaoManager when the class
 * is initialised. New selections are created as selected, either one at a time inside a batch or
 * in bulk with a single raw insert for items that have none. Cleanup removes selections whose item
 * no longer exists.
 */
package co.syvizo.m.alg;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.SingleInsertModelTemplateHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public final class VocabularyItemSelectionDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemSelectionDao.class);
    private static SemperDao<VocabularyItemSelection> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();

    private VocabularyItemSelectionDao() {
        super();
    }

    /**
     * Counts rows with isSelected true; a query failure is reported and gives 0.
     */
    public static long countSelected() {
        QueryBuilder<VocabularyItemSelection,Integer> itemSelectionQueryBuilder = itemSelectionDao.queryBuilder();
        Where<VocabularyItemSelection,Integer> where = itemSelectionQueryBuilder.where();
        try {
            where.eq(VocabularyItemSelection.IS_SELECTED, true);

            itemSelectionQueryBuilder.setCountOf(true);
            return itemSelectionQueryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * All inserts run inside one callBatchTasks call, and createSelected swallows runtime
     * failures, so one item that cannot be inserted does not stop the rest.
     */
    public static void create(final List<VocabularyItem> newItems) {
        Callable<Void> callable = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                for (VocabularyItem newItem : newItems) {
                    createSelected(newItem);
                }

                return null;
            }
        };

        itemSelectionDao.callBatchTasks(callable);
    }

    /**
     * Every created selection starts as selected. A RuntimeException from the insert is ignored,
     * so calling this for an item that already has a selection leaves the old row as it is.
     */
    public static void createSelected(VocabularyItem vocabularyItem) {
        VocabularyItemSelection vocabularyItemSelection = new VocabularyItemSelection(vocabularyItem, true);
        try {
            itemSelectionDao.createIfNotExists(vocabularyItemSelection);
        } catch (RuntimeException e) {
            // Fail silently
        }
    }

    /**
     * Deletes selections whose itemId matches no _id in the vocabulary item table and returns the
     * deleted count.
     */
    public static int deleteItemSelectionsWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> vocabularyItemQueryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        vocabularyItemQueryBuilder.selectColumns("_id");

        DeleteBuilder<VocabularyItemSelection, Integer> selectionQueryBuilder = itemSelectionDao.deleteBuilder();
        selectionQueryBuilder.where().notIn(VocabularyItemSelection.ITEM_ID, vocabularyItemQueryBuilder);

        return selectionQueryBuilder.delete();
    }

    /**
     * Returns the first selection for the item id, or null when there is none or the query fails.
     */
    public static VocabularyItemSelection findByItem(int vocabularyItemId) {
        try {
            QueryBuilder<VocabularyItemSelection, Integer> queryBuilder = itemSelectionDao.queryBuilder();
            queryBuilder.where().eq(VocabularyItemSelection.ITEM_ID, vocabularyItemId);

            VocabularyItemSelection vocabularyItemInformation = queryBuilder.queryForFirst();
            return vocabularyItemInformation;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Adds a selected row for every vocabulary item that has none, in one statement. The helper
     * supplies the insert part for itemId and isSelected and the value part selecting _id with 1.
     * The FROM clause keeps only items whose _id is not yet an itemId in
     * vocabulary_itemselections.
     */
    public static int initMissingSelections() {

        SingleInsertModelTemplateHelper helper = new SingleInsertModelTemplateHelper();
        helper.selectValueString("_id", 1);
        helper.insertString(
                "vocabulary_itemselections",
                VocabularyItemSelection.ITEM_ID,
                VocabularyItemSelection.IS_SELECTED);

        String fromPartialSQL = " FROM ";
        fromPartialSQL += "vocabulary_items";
        fromPartialSQL += " WHERE";
        fromPartialSQL += " _id NOT IN (";
        fromPartialSQL += "SELECT DISTINCT " + VocabularyItemSelection.ITEM_ID;
        fromPartialSQL += " FROM vocabulary_itemselections";
        fromPartialSQL += ")";

        // The value part goes before the FROM clause and the insert part is then put in front of
        // both, so the statement reads insert, values, FROM.
        String finalSql = helper.getValuesString() + fromPartialSQL;
        finalSql = helper.getInsertString() + finalSql;

        int result = itemSelectionDao.executeRaw(finalSql);
        LOG.v("initMissingSelections | size == " + result);
        return result;
    }

    public static void update(VocabularyItemSelection vocabularyItemSelection) {
        itemSelectionDao.update(vocabularyItemSelection);
    }

}
