/*
 * Stores and updates device rows, and keeps the newest device's GCM registration id in step with a
 * given id. The newest device is the one with the highest id. All reads and writes go through a
 * DAO wrapper fetched once, when the class is initialised.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.Device;
import co.syvizo.modules.log.LLog;

public final class DeviceDao
{
    private static SemperDaoWrapper<Device, Integer> deviceDao = DaoManager.getDeviceDao();
    private static final LLog LOG = LLog.getLogger(DeviceDao.class);

    private DeviceDao()
    {
    }

    public static void storeDevice(Device device)
    {
        deviceDao.create(device);
    }

    /**
     * tryUpdateGcmId treats a null result as "no device stored".
     */
    public static Device tryGetNewestDevice()
    {
        return DaoManager.getObjectWithHighestId(deviceDao);
    }

    public static void updateDevice(Device device)
    {
        deviceDao.update(device);
    }

    /**
     * Updates the device's gcm-id.
     * Accepts and handles: No device in the database,
     * null in the field or an unknown id in the field.
     */
    public static void tryUpdateGcmId(String regId)
    {
        // Only the newest device is changed. A stored null or a different stored id is replaced by
        // regId and saved, while an equal stored id causes no write. A null regId is also stored,
        // because equals(null) is false and the else branch runs.
        Device d = DeviceDao.tryGetNewestDevice();

        if(d == null)
        {
            LOG.w("No device found, can't update gcmId");
        }
        else if(d.getGcmRegistrationId() == null)
        {
            LOG.i("Setting gcmId in DB:" + regId);
            d.setGcmRegistrationId(regId);
            updateDevice(d);
        }
        else if(d.getGcmRegistrationId().equals(regId))
        {
            LOG.v("Update not required, gcmId match: " + regId);
        }
        else
        {
            LOG.i("DB Update of device with new GCM ID. Old | NEW" + d.getGcmRegistrationId() +  " | " + regId);
            d.setGcmRegistrationId(regId);
            updateDevice(d);
        }
    }
}
