/*
 * Static helpers over the item-selection table: counting selected rows, creating selected rows for
 * new items in one batch, updating, and deleting selections whose item is gone. Errors are handled
 * differently per method. countSelected logs and returns 0, createSelected swallows runtime
 * failures, and the cleanup passes SQLException on.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public final class VocabularyItemSelectionDao {

    private static SemperDao<VocabularyItemSelection> itemSelectionDao =
            DaoManager.getVocabularyItemSelectionDao();

    private VocabularyItemSelectionDao() {
    }

    /**
     * Counts rows with isSelected true. When the query fails, the exception is logged and reported
     * and 0 is returned, the same as for an empty table.
     */
    public static long countSelected() {
        QueryBuilder<VocabularyItemSelection, Integer> query = itemSelectionDao.queryBuilder();
        Where<VocabularyItemSelection, Integer> where = query.where();
        long countOf = 0;
        try {
            where.eq(VocabularyItemSelection.IS_SELECTED, true);
            query.setCountOf(true);
            countOf = query.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return countOf;
    }

    /**
     * Runs createSelected for each item inside one callBatchTasks call. Since createSelected
     * swallows its own runtime failures, one bad item does not stop the rest.
     */
    public static void create(final List<VocabularyItem> newItems) {
        itemSelectionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (VocabularyItem item : newItems) {
                    createSelected(item);
                }
                return null;
            }
        });
    }

    public static void createSelected(VocabularyItem item) {
        VocabularyItemSelection selection = new VocabularyItemSelection();
        selection.setVocabularyItem(item);
        selection.setSelected(true);

        try {
            // itemId is unique, so an item that already has a selection cannot get a second one.
            itemSelectionDao.createIfNotExists(selection);
        } catch (RuntimeException ex) {
            // failures while creating the selection are ignored
        }
    }

    public static void update(VocabularyItemSelection selection) {
        itemSelectionDao.update(selection);
    }

    public static int deleteItemSelectionsWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
        itemQuery.selectColumns("_id");

        DeleteBuilder<VocabularyItemSelection, Integer> itemSelectionDelete = itemSelectionDao.deleteBuilder();
        itemSelectionDelete.where().notIn(VocabularyItemSelection.ITEM_ID, itemQuery);

        return itemSelectionDelete.delete();
    }
}
