/*
 * Keeps OpenX native ad responses in a database table used as a first-in, first-out queue. add
 * appends an item and poll returns the row with the lowest _id after deleting it. size reports the
 * stored count and removeExpiredItems removes rows older than a time limit. poll returns null
 * while DbSingleton is not ready.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.model.NativeResponseOpenX;
import co.syvizo.exceptions.AdStorageException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public class NativeResponseOpenXDao {

    private final static LLog LOG = LLogImpl.getLogger(NativeResponseOpenXDao.class);


    private NativeResponseOpenXDao() {}

    public static NativeResponseOpenX poll() {

        if (!DbSingleton.isReady()) {
            return null;
        }

        SemperDao<NativeResponseOpenX> dao = DaoManager.createUYBModelIntegerDao(NativeResponseOpenX.class);
        NativeResponseOpenX result = null;

        try {
            QueryBuilder<NativeResponseOpenX, Integer> queryBuilder = dao.queryBuilder();

            // Ascending _id selects the oldest inserted row.
            result = queryBuilder.orderBy("_id", true).queryForFirst();
            dao.delete(result);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }


    public static boolean add(NativeResponseOpenX item) {
        if (null == item) {
            // A null item is thrown to the caller as a NullPointerException rather than logged.
            throw new NullPointerException("item can not be null");

        }

        SemperDao<NativeResponseOpenX> dao = DaoManager.createUYBModelIntegerDao(NativeResponseOpenX.class);
        int result = dao.create(item);

        // One inserted row counts as success; any other count is logged as an AdStorageException.
        boolean insertResult = (result == 1);

        if (! insertResult) {
            ExceptionHandler.logAndSendException(new AdStorageException(item));
        }

        return insertResult;
    }

    public static long size() {
        SemperDao<NativeResponseOpenX> dao = DaoManager.createUYBModelIntegerDao(NativeResponseOpenX.class);
        long size = dao.countOf();

        return size;
    }

    /**
     * Removes rows with updatedAt_device strictly less than the limit, so a row stamped exactly at
     * the limit is kept. The return value is -1 in all cases.
     */
    public static int removeExpiredItems(long oldestValidTimeForAdItem) {
        SemperDao<NativeResponseOpenX> dao = DaoManager.createUYBModelIntegerDao(NativeResponseOpenX.class);

        DeleteBuilder<NativeResponseOpenX, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            deleteBuilder.where().lt("updatedAt_device", oldestValidTimeForAdItem);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return -1;
    }
}
