/*
 * Stores and reads purchased items through one DAO held in a static field and shared by every
 * method. updatePurchasedItems opens a transaction on the writable database, deletes every row
 * flagged deletable, then upserts each incoming item matched by productId. Other methods count
 * still-valid items for a set of product ids, delete items by a productId pattern, select rows
 * that need syncing, and build short strings for logs. Query and write methods pass SQLException
 * to the caller, while queryForAll and getPurchasedItemsForLog absorb errors and return a
 * fallback.
 */
package co.syvizo.database.dao;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class PurchasedItemDao {

    private static final LLog LOG = LLogImpl.getLogger(PurchasedItemDao.class);
    private static final String PREFIX_General = "PU_";
    private static SemperDao<PurchasedItem> itemDao = DaoManager.createUYBModelIntegerDao(PurchasedItem.class);

    private PurchasedItemDao() {
    }

    public static List<PurchasedItem> queryForAll() {
        try {
            // On any exception this returns an empty list without logging, so callers cannot tell
            // a failed read from an empty table.
            return itemDao.queryForAll();
        } catch (Exception e) {
            return new ArrayList<PurchasedItem>();
        }
    }

    /**
     * Deletes all deletable items, then adds or replaces the given items, in one transaction.
     *
     * @param entries items to add or replace in db
     * @throws SQLException
     */
    public static boolean updatePurchasedItems(List<PurchasedItem> entries) throws SQLException {
        // A null entries list fails here, before any transaction is opened.
        LOG.d("PurchasedItemDao try to save or update " + entries.size() + " entries.");

        SQLiteDatabase db = DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
        try {
            // setTransactionSuccessful is reached only if both steps finish without throwing, and
            // endTransaction in finally then commits; otherwise the work is rolled back. The
            // method therefore returns true or throws, never false.
            db.beginTransaction();

            // Deleting first means an incoming item whose stored row was deletable is created as a
            // new row rather than updated.
            deleteDeletableItems();
            addOrReplaceItems(entries);

            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public enum LogLevel {
        CountOnly,
        WithItemDetails
    }

    public static String getPurchasedItemsForLog(LogLevel logLevel) {
        String result;

        try {
            switch (logLevel) {

                case CountOnly:
                    // With three rows this gives "PU_3".
                    result = PREFIX_General + itemDao.countOf();
                    break;

                case WithItemDetails:
                    // Order ids are joined with no separator, so items "A" and "B" give
                    // "PU_AB_C_2", and a null order id appears as "null".
                    String str = "";
                    long counter = 0;
                    for (PurchasedItem item : itemDao.queryForAll()) {
                        str += purchaseToItem(item);
                        counter++;
                    }

                    result = PREFIX_General + str + "_C_" + counter;
                    break;

                default:
                    result = "MISSED_SWITCH";
                    break;
            }
        } catch (Exception e) {
            ExceptionHandler.logException(e);
            // A null logLevel makes the switch throw, which lands here as
            // "ERR_NullPointerException".
            result = "ERR_" + e.getClass().getSimpleName();
        }

        return result;
    }

    private static String purchaseToItem(PurchasedItem item) {
        if (item == null) {
            return "NULL";
        } else {
            return item.getOrderId();
        }

    }

    /**
     * @param p entry to update.
     * @return number of entries that have been updated in db
     * @throws SQLException
     */
    public static int updatePurchasedItem(PurchasedItem p) throws SQLException {
        return addOrReplaceItem(p);
    }

    /**
     * Add or replace all given items in db.
     *
     * @param entries new list of purchased items
     * @throws SQLException
     */
    private static void addOrReplaceItems(List<PurchasedItem> entries) throws SQLException {
        for (PurchasedItem entry : entries) {
            addOrReplaceItem(entry);
        }
    }

    /**
     * Matches on the first stored row with the same productId. Copying its id into entry makes
     * update overwrite that row, and it also changes the caller's object. Returns the row count
     * from update or create.
     */
    private static int addOrReplaceItem(PurchasedItem entry) throws SQLException {
        final QueryBuilder<PurchasedItem, Integer> qb;
        int result;

        qb = itemDao.queryBuilder();
        qb.where().eq("productId", entry.getProductId());

        final PurchasedItem currentItem = itemDao.queryForFirst(qb.prepare());
        if (currentItem != null) {
            LOG.i("Updating purchased item " + entry.getProductId());
            entry.setId(currentItem.getId());
            result = itemDao.update(entry);
        } else {
            LOG.i("Adding purchased item " + entry.getProductId());
            result = itemDao.create(entry);
        }

        return result;
    }

    /**
     * Delete all items that have the "isDeletable" flag set.
     *
     * @throws SQLException
     */
    private static void deleteDeletableItems() throws SQLException {
        final DeleteBuilder<PurchasedItem, Integer> deleteBuilder = itemDao.deleteBuilder();
        // Removes every row whose isDeletable flag is true.
        deleteBuilder.where().eq("isDeletable", true);
        itemDao.delete(deleteBuilder.prepare());
    }

    /**
     * True when at least one row has a productId in the list and a validUntil that is either 0,
     * which the query treats as never expiring, or at or after the current time in milliseconds.
     */
    public static boolean oneOfTheseItemsIsInDbAndValid(final List<String> productIds) throws SQLException {
        final QueryBuilder<PurchasedItem, Integer> qb;
        final Where<PurchasedItem, Integer> where;
        final long result;
        qb = itemDao.queryBuilder();
        where = qb.where();


        where.in("productId", productIds);

        // check if already expired
        where.and();
        where.or(
                where.eq("validUntil", 0),
                where.ge("validUntil", System.currentTimeMillis())
        );

        qb.setCountOf(true);

        result = qb.countOf();

        return result > 0;
    }

    /**
     * Deletes all telekom-bonus items from local cache list.
     *
     * @throws SQLException
     */
    public static void deleteTelekomBonusItems() throws SQLException {
        final DeleteBuilder<PurchasedItem, Integer> delete = itemDao.deleteBuilder();
        // The leading % matches any productId that ends with this suffix.
        delete.where().like("productId", "%telekom_bonus");
        itemDao.delete(delete.prepare());
    }


    /**
     * Selects rows never synced (synchronizedAt is 0) or edited on the device after their last
     * sync. The raw clause is not checked by ORMLite, so its column names must match the table
     * exactly.
     */
    public static List<PurchasedItem> findObjectsToSync() throws SQLException {
        final QueryBuilder<PurchasedItem, Integer> qb;
        final Where<PurchasedItem, Integer> where;
        final List<PurchasedItem> result;

        qb = itemDao.queryBuilder();
        where = qb.where();

        where.eq("synchronizedAt", 0);
        where.or();
        where.raw(" `updatedAt_device` > `synchronizedAt` ");

        result = qb.query();
        return result;
    }
}
