/*
 * Static helpers around a single DeviceOS dao taken from DaoManager when the class loads. One
 * reads back the stored DeviceOS with the highest id, and the other stores a new one.
 */
package co.syvizo.m.application.device;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import java.sql.SQLException;

public final class DeviceOSDao {

    private static SemperDao<DeviceOS> deviceOSDao = DaoManager.getDeviceOSDao();

    private DeviceOSDao() {}

    /**
     * Returns null if the lookup throws SQLException, after the exception has been logged and sent
     * through ExceptionHandler.
     */
    public static DeviceOS getNewestDeviceOs() {
        DeviceOS deviceOS = null;
        try {
            deviceOS = DaoManager.getObjectWithHighestId(deviceOSDao);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return deviceOS;
    }

    public static void storeDeviceOs(DeviceOS deviceOs) {
        deviceOSDao.create(deviceOs);
    }
}
