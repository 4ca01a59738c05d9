/*
 * Stores checkpoint items and reads them back as an id-ordered queue, split by createdAt_device.
 * Rows above 79200000 are the active ones, and itemsNotReadyYet returns those below it. peek,
 * peekAllItems and countActiveCheckpointItems share the same filter, so the count matches the size
 * of the peekAllItems list and peek returns that list's first element. Items are matched to
 * vocabulary items through the itemId column: push uses it to avoid inserting the same item twice,
 * and delete(VocabularyItem) uses it to remove the item.
 */
package co.syvizo.database.dao;

import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.alg.VocabularyItem;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class CheckPointItemDao
{
    private CheckPointItemDao()
    {
    }

    /**
     * Used to push new Checkpoint-Items.
     * @return 1 if it worked, 0 if the item was already inserted
     */
    public static int push(CheckPointItem checkPointItem) throws SQLException
    {
        // Looks for an existing row for the same vocabulary item before anything is created.
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        QueryBuilder<CheckPointItem,Integer> queryBuilder = checkPointItemDao.queryBuilder();
        Where<CheckPointItem, Integer> where = queryBuilder.where();

        where.eq("itemId", checkPointItem.getItem().getId());
        CheckPointItem alreadyInserted = queryBuilder.queryForFirst();

        if(alreadyInserted == null)
        {
            return checkPointItemDao.create(checkPointItem);
        }
        else
        {
            // The existing row is left untouched, so it keeps its createdAt_device and its place
            // in the queue.
            return 0;
        }
    }

    /**
     * Peeking next item. Description see {@link #peekAllItems()} for details.
     * @return {@link CheckPointItem} or null if empty.
     * @throws SQLException
     */
    public static CheckPointItem peek() throws SQLException
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        QueryBuilder<CheckPointItem,Integer> queryBuilder = checkPointItemDao.queryBuilder();

        Where<CheckPointItem, Integer> where = queryBuilder.where();

        where.gt("createdAt_device", 79200000L);
        // Ascending _id puts the lowest id first; queryForFirst then returns only that row, or
        // null if no row passes the filter.
        queryBuilder.orderBy("_id", true);

        return queryBuilder.queryForFirst();
    }

    /**
     * Peeking all items.
     * Those are all checkpoint-items whose creation time is greater than 79200000, ordered by id.
     * @return {@link CheckPointItem}s or empty list
     * @throws SQLException
     */
    public static List<CheckPointItem> peekAllItems() throws SQLException
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        QueryBuilder<CheckPointItem,Integer> queryBuilder = checkPointItemDao.queryBuilder();

        Where<CheckPointItem, Integer> where = queryBuilder.where();

        where.gt("createdAt_device", 79200000L);
        queryBuilder.orderBy("_id", true);

        return queryBuilder.query();
    }

    /**
     * Complement of the active filter, but with a strict less-than, so a row whose
     * createdAt_device is exactly 79200000 is returned neither here nor by the active queries. No
     * ordering is applied.
     */
    public static List<CheckPointItem> itemsNotReadyYet() throws SQLException
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        QueryBuilder<CheckPointItem,Integer> queryBuilder = checkPointItemDao.queryBuilder();

        Where<CheckPointItem, Integer> where = queryBuilder.where();

        where.lt("createdAt_device", 79200000L);

        return queryBuilder.query();
    }

    /**
     * Removes every row for the item's id and returns how many were deleted, which is 0 when the
     * item was not queued.
     */
    public static int delete(VocabularyItem item) throws SQLException
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        DeleteBuilder<CheckPointItem, Integer> deleteBuilder = checkPointItemDao.deleteBuilder();

        Where<CheckPointItem, Integer> where = deleteBuilder.where();
        where.eq("itemId", item.getId());

        return deleteBuilder.delete();
    }

    /**
     * Deletes by the passed object's own id, not by its itemId.
     */
    public static int delete(CheckPointItem checkPointItem)
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        return checkPointItemDao.delete(checkPointItem);
    }


    /**
     * Counts active checkpoint items.
     */
    public static long countActiveCheckpointItems() throws SQLException
    {
        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        QueryBuilder<CheckPointItem,Integer> queryBuilder = checkPointItemDao.queryBuilder();

        Where<CheckPointItem, Integer> where = queryBuilder.where();

        where.gt("createdAt_device", 79200000L);

        // Counted in the database with the same filter as peekAllItems, without loading any rows.
        return queryBuilder.countOf();
    }
}
