/*
 * Stores OperatingSystem rows by plain insert and reads back the row with the highest id through
 * DaoManager, using one static DAO.
 */
package co.syvizo.m.database.dao;

import co.syvizo.m.database.model.OperatingSystem;

import java.sql.SQLException;

public final class OperatingSystemDao {

    private OperatingSystemDao() {
    }

    private static SemperDao<OperatingSystem> operatingSystemDao = DaoManager.getOperatingSystemDao();

    public static void storeOperatingSystem(OperatingSystem operatingSystem) {
        operatingSystemDao.create(operatingSystem);
    }

    public static OperatingSystem getNewestOperatingSystem() throws SQLException {
        return DaoManager.getObjectWithHighestId(operatingSystemDao);
    }
}
