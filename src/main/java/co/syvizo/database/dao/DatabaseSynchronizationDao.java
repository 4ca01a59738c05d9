package co.syvizo.database.dao;

import co.syvizo.m.application.database.model.DatabaseSynchronization;

/**
 * Static access to synchronization records.
 */
public final class DatabaseSynchronizationDao {

    private static UYBRuntimeExceptionDao<DatabaseSynchronization, Integer> databaseSynchronizationDao =
            DaoManager.getDatabaseSynchronizationDao();

    private DatabaseSynchronizationDao() {}

    public static void storeDatabaseSynchronization(DatabaseSynchronization databaseSynchronization) {
        databaseSynchronizationDao.create(databaseSynchronization);
    }

    /**
     * "Latest" means the highest id, not the newest timestamp.
     */
    public static DatabaseSynchronization getLatestDatabaseSynchronization() {
        return (DatabaseSynchronization) DaoManager.getObjectWithHighestId(databaseSynchronizationDao);
    }
}
