/*
 * Wraps an ORMLite DAO for AbstractModelParent subclasses so that writes stamp device-side
 * timestamps. Single-row writes, raw statements and id lookups first report to LoggerDatabase
 * before reaching the wrapped DAO. Instances come only from the static factory, which checks that
 * the helper exists and is open before building the underlying DAO. Inherited RuntimeExceptionDao
 * behaviour turns SQLException into unchecked exceptions, but create and deleteAll catch failures
 * themselves and return -1. The table name is fixed at construction and is also the name
 * TableStructureData callers use in messages and keys.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.DbClosedException;
import co.syvizo.m.application.database.exceptions.DbHelperNullException;
import co.syvizo.m.application.database.misc.TableStructureData;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.LoggerDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * Dao that is specialized for {@link co.syvizo.m.application.database.model.AbstractModelParent}
 */
public class SemperDao<T extends AbstractModelParent> extends RuntimeExceptionDao<T, Integer> implements TableStructureData {
    private static final LLog LOG = LLogImpl.getLogger(SemperDao.class, true);

    private final String tableName;
    /**
     * Time in milliseconds of the last verbose cache-clear log; starting at zero lets the first
     * clear log.
     */
    private long lastVerbose = 0;

    private SemperDao(Dao<T, Integer> dao) {
        super(dao);
        // The constructor is private so callers go through createUYBModelDao; the table name is
        // read once from the data class, the same way ORMLite resolves it.
        this.tableName = DatabaseTableConfig.extractTableName(this.getDataClass());
    }

    /**
     * Fails with DbHelperNullException for a null helper and DbClosedException for a closed one,
     * both unchecked, before any DAO is created.
     */
    public static<T extends AbstractModelParent> SemperDao<T> createUYBModelDao(OrmLiteSqliteOpenHelper databaseHelper, Class<T> type) throws SQLException {
        if (null == databaseHelper) {
            throw new DbHelperNullException();
        }
        if(! databaseHelper.isOpen()) {
            throw new DbClosedException();
        }

        // Fully qualified because the simple name DaoManager resolves to this package's own class,
        // the one UserDao calls.
        Dao<T, Integer> dao = com.j256.ormlite.dao.DaoManager.createDao(databaseHelper.getConnectionSource(), type);
        return new SemperDao<T>(dao);
    }

    @SuppressWarnings("RedundantTypeArguments")
    @Override
    public <CT> CT callBatchTasks(Callable<CT> callable) {
        return super.<CT>callBatchTasks(callable);
    }

    @Override
    public void clearObjectCache() {
        // Logs at most once per 30 seconds per DAO: if the last log was at 100000 ms, calls up to
        // 130000 ms skip it and the next one logs. The cache is cleared either way.
        if (lastVerbose + 30000 < System.currentTimeMillis()) {
            LOG.v("Clearing object cache for " + getDataClass().getSimpleName());
            lastVerbose = System.currentTimeMillis();
        }
        super.clearObjectCache();
    }

    @Override
    public long count() {
        // Delegates to countOf, so count and countOf report the same row count.
        return countOf();
    }

    @Override
    public final int create(T parentModel) {
        LoggerDatabase.create(parentModel);

        // Set before the insert so the stored row carries its device creation time.
        parentModel.setCreatedAt_device(System.currentTimeMillis());

        try {
            return super.create(parentModel);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(T modelEntity) {
        // Unlike create, failures here propagate; only the update time is stamped, even when the
        // row ends up inserted.
        modelEntity.setUpdatedAt_device(System.currentTimeMillis());
        LoggerDatabase.createOrUpdate(modelEntity);
        return super.createOrUpdate(modelEntity);
    }

    @Override
    public int delete(T modelEntity) {
        LoggerDatabase.delete(modelEntity);
        return super.delete(modelEntity);
    }

    /**
     * Deletes all entries from the table
     * @return n deleted entries or -1
     */
    public int deleteAll() {
        try {
            // A delete builder with no where clause removes every row of the table.
            DeleteBuilder<T, Integer> deleteBuilder = this.deleteBuilder();
            return deleteBuilder.delete();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }
    @Override
    public int executeRaw(String statement, String... arguments) {
        LoggerDatabase.executeRaw(statement);

        return super.executeRaw(statement, arguments);
    }


    @Override
    public String getTableName() {
        // Returns the same value as the two title getters below, so table name, custom key and
        // exception title always agree.
        return tableName;
    }

    @Override
    public String getTitleForCustomKey() {
        return this.tableName;
    }

    @Override
    public String getTitleForException() {
        return tableName;
    }

    @Override
    public T queryForId(Integer id) {
        LoggerDatabase.queryForId(id, tableName);

        // This is null when no row has the id; the cast back to T is unchecked.
        AbstractModelParent result = super.queryForId(id);

        LoggerDatabase.queryForIdResult(result);

        return (T) result;
    }

    @Override
    public GenericRawResults<String[]> queryRaw(String query, String... arguments) {
        LoggerDatabase.queryRaw(query);

        return super.queryRaw(query, arguments);
    }

    @Override
    public String toString() {
        // For a table named users this yields "SemperDao users".
        final StringBuilder sb = new StringBuilder(this.getClass().getSimpleName() + " " + tableName);
        return sb.toString();
    }

    @Override
    public final int update(T modelEntity) {
        // A plain update always refreshes updatedAt_device.
        return update(modelEntity, true);
    }

    public final int update(T modelEntity, boolean enableUpdateTimestamp) {
        // An id of zero is reported but does not stop the call; the update below still runs.
        if (modelEntity.getId() == 0) {
            ExceptionHandler.logAndSendException(
                    new IllegalArgumentException("update called without ID set, this would be create. Check code"));
        }

        // Passing false leaves updatedAt_device as the caller set it.
        if(enableUpdateTimestamp) {
            modelEntity.setUpdatedAt_device(System.currentTimeMillis());
        }


        LoggerDatabase.update(modelEntity);
        return super.update(modelEntity);
    }

}
