/*
 * Manages VocabularyItemSelection rows, which mark whether a vocabulary item is selected. It
 * counts selected items overall or within given sections, creates selected entries for new items
 * in one batch, looks selections up by item, and deletes those whose item no longer exists. Typed
 * access goes through the shared itemSelectionDao wrapper, while the section count and the orphan
 * delete use raw SQL.
 */
package co.syvizo.database.dao;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.QueryExecutor;
import co.syvizo.database.QueryUtilities;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemSelection;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class VocabularyItemSelectionDao {

    private final static LLog LOG = LLog.getLogger(VocabularyItemSelectionDao.class);

    private static SemperDaoWrapper<VocabularyItemSelection, Integer> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();

    private VocabularyItemSelectionDao() { }

    public static long countSelectedItems()
    {
        long count = 0;

        // Counts only rows with isSelected true; a failing query is logged and reported, and 0 is
        // returned.
        QueryBuilder<VocabularyItemSelection, Integer> queryBuilder = itemSelectionDao.queryBuilder();
        Where<VocabularyItemSelection, Integer> where = queryBuilder.where();
        try
        {
            where.eq("isSelected", true);
            queryBuilder.setCountOf(true);
            count = queryBuilder.countOf();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    /**
     * Determines the number of distinct selected items that belong to one of the given sections.
     *
     * @param sections ids of the sections whose items are counted
     * @return number of selected items
     **/
    public static long countSelectedItemsInPackExceptFor(List<Integer> sections) throws SQLException {

        // count(DISTINCT) counts each item once even when it lies in several of the given
        // sections. The text of the section list comes from QueryUtilities, and a failing read
        // falls back to 0.
        final String query = "SELECT count( DISTINCT vis.itemId)" +
                " FROM vocabulary_itemselections vis" +
                " JOIN vocabulary_sectionitems vsi " +
                " ON vsi.itemID = vis.itemId" +
                " WHERE vis.isSelected = 1" +
                " AND  vsi.sectionID IN " + QueryUtilities.createSqlStringOfIntegerList(sections);

        int count = QueryExecutor.executeReadingStatementForIntWithDefaultValue(query, 0);
        return count;
    }

    public static void createItemSelectionEntries(final List<VocabularyItem> newItems)
    {
        // All creates run inside one callBatchTasks call, so they are executed as a single ORMLite
        // batch task instead of as separate operations.
        itemSelectionDao.callBatchTasks(new Callable<Void>() {
            public Void call()
            {
                for (VocabularyItem item : newItems)
                {
                    VocabularyItemSelectionDao.createSetItemSelectionForItemId(item);
                }

                return null;
            }
        });
    }
    public static VocabularyItemSelection getItemSelection(VocabularyItem vocabularyItem) throws SQLException {
        // Returns the first selection whose itemId matches, or null when the item has none.
        return itemSelectionDao.queryBuilder().where().eq("itemId", vocabularyItem.getId()).queryForFirst();
    }

    public static void update(VocabularyItemSelection vocabularyItemSelection)
    {
        itemSelectionDao.update(vocabularyItemSelection);
    }

    private static void createSetItemSelectionForItemId(VocabularyItem vocabularyItem)
    {
        VocabularyItemSelection itemSelection = new VocabularyItemSelection();
        itemSelection.setVocabularyItem(vocabularyItem);

        // Every entry created here starts as selected.
        itemSelection.setSelected(true);

        try
        {
            // createIfNotExists skips objects that already exist; a runtime error is swallowed so
            // the batch loop goes on with the next item.
            itemSelectionDao.createIfNotExists(itemSelection);
        }
        catch (RuntimeException e)
        {
            // failures while creating the selection are ignored
        }
    }

    public static void deleteItemSelectionsWithoutItems() throws SQLException
    {
        String substatement = "SELECT _id FROM vocabulary_items";
        String statement = "DELETE FROM vocabulary_itemselections WHERE itemId NOT IN (" + substatement + ")";
        try
        {
            DbSingleton.getDatabaseHelperStatic().getWritableDatabase().execSQL(statement);
        }
        catch (RuntimeException e)
        {
            throw new SQLException(e);
        }
    }

    public static List<VocabularyItemSelection> findItemSelectionForItemList(List<VocabularyItem> vocabularyItemList) throws SQLException
    {
        // Only the ids are collected, sized to the input, for the IN condition on itemId.
        List<Integer> itemIds = new ArrayList<Integer>(vocabularyItemList.size());
        for (VocabularyItem v : vocabularyItemList)
        {
            itemIds.add(v.getId());
        }

        return itemSelectionDao.queryBuilder().where().in("itemId", itemIds).query();
    }

}
