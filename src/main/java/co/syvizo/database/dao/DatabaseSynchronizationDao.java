/*
 * Stores database synchronization records and returns the one with the highest id as the latest.
 */
package co.syvizo.database.dao;

import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import java.sql.SQLException;

public final class DatabaseSynchronizationDao {

    private static SemperDao<DatabaseSynchronization> databaseSynchronizationDao =
            DaoManager.getDatabaseSynchronizationDao();

    private DatabaseSynchronizationDao() {}

    public static void storeDatabaseSynchronization(DatabaseSynchronization databaseSynchronization) {
        databaseSynchronizationDao.create(databaseSynchronization);
    }

    public static DatabaseSynchronization getLatestDatabaseSynchronization() throws SQLException {
        // Uses the highest id, not a timestamp, to decide which record is the latest. A
        // SQLException from the lookup goes to the caller.
        return (DatabaseSynchronization) DaoManager.getObjectWithHighestId(databaseSynchronizationDao);
    }
}
