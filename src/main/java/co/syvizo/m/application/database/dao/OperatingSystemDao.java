/*
 * Stores operating-system records as new rows and reads back the row with the highest id as the
 * newest.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.database.model.OperatingSystem;

import java.sql.SQLException;

/**
 * Access {@link co.syvizo.m.application.database.model.OperatingSystem} objects in DB
 * 
 */
public final class OperatingSystemDao {
    /**
     * Fetched once when the class loads and shared by both methods.
     */
    private static SemperDao<OperatingSystem> operatingSystemDao = DaoManager.getOperatingSystemDao();

    private OperatingSystemDao() {
        // no instance
    }
    
    public static OperatingSystem getNewestOperatingSystem() throws SQLException {
        return DaoManager.getObjectWithHighestId(operatingSystemDao);
    }

    public static void storeOperatingSystem(OperatingSystem currentOs) {
        operatingSystemDao.create(currentOs);

    }

}
