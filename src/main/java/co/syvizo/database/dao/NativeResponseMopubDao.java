/*
 * Keeps MoPub native ad responses in a database table that acts as a first-in, first-out queue.
 * add inserts an item at the back and poll takes out the row with the lowest _id, deleting it so
 * that it is handed out once. size reports how many are stored, and removeExpiredItems drops rows
 * older than a given time. poll returns null while DbSingleton is not ready.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.database.model.NativeResponseMopub;
import co.syvizo.exceptions.AdStorageException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class NativeResponseMopubDao {

    private NativeResponseMopubDao() {}

    public static NativeResponseMopub poll() {

        if (!DbSingleton.isReady()) {
            return null;
        }

        SemperDao<NativeResponseMopub> dao = DaoManager.createUYBModelIntegerDao(NativeResponseMopub.class);
        NativeResponseMopub result = null;

        try {
            QueryBuilder<NativeResponseMopub, Integer> queryBuilder = dao.queryBuilder();

            // Ascending _id makes the first row the oldest inserted, and it is deleted only when
            // one was found.
            result = queryBuilder.orderBy("_id", true).queryForFirst();
            if (null != result) {
                dao.delete(result);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static boolean add(NativeResponseMopub item) {
        if (null == item) {
            ExceptionHandler.logSingleLineAndSendException(new NullPointerException("item can not be null"));
            return false;
        }

        boolean insertResult = false;
        SemperDao<NativeResponseMopub> dao = DaoManager.createUYBModelIntegerDao(NativeResponseMopub.class);
        // create reports the number of inserted rows, so 1 means success; anything else is logged
        // as an AdStorageException and gives false.
        int result = dao.create(item);

        if (result == 1) {
            insertResult = true;
        }
        else {
            insertResult = false;
            ExceptionHandler.logAndSendException(new AdStorageException(item));
        }

        return insertResult;
    }

    public static long size() {
        SemperDao<NativeResponseMopub> dao = DaoManager.createUYBModelIntegerDao(NativeResponseMopub.class);
        return dao.countOf();
    }

    /**
     * Deletes rows whose updatedAt_device is strictly below the limit; with limit 1000, a row at
     * 999 goes and a row at 1000 stays. Callers get -1 in every case.
     */
    public static int removeExpiredItems(long oldestValidTimeForAdItem) {
        SemperDao<NativeResponseMopub> dao = DaoManager.createUYBModelIntegerDao(NativeResponseMopub.class);

        DeleteBuilder<NativeResponseMopub, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            deleteBuilder.where().lt("updatedAt_device", oldestValidTimeForAdItem);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return -1;
    }
}
