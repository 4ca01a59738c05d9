/*
 * Stores device OS rows and returns the one with the highest id as the newest, through a DAO
 * wrapper fetched once at class initialisation.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.DeviceOS;

public final class DeviceOSDao
{
    private static SemperDaoWrapper<DeviceOS, Integer> deviceOSDao = DaoManager.getDeviceOSDao();

    private DeviceOSDao()
    {
    }

    public static void storeDeviceOs(DeviceOS os)
    {
        deviceOSDao.create(os);
    }

    public static DeviceOS getNewestDeviceOs()
    {
        return DaoManager.getObjectWithHighestId(deviceOSDao);
    }
}
