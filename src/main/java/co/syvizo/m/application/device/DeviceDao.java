/*
 * Static access to Device rows through a single SemperDao fetched from DaoManager when the class
 * initializes, so DaoManager must be ready before DeviceDao is first used. Every create and update
 * also records an analytics entry with category DEVICE, action DEBUG, the device itself, and label
 * CREATE or UPDATE. The newest device is the row with the highest id. A SQL error while reading it
 * is reported and turned into a null result.
 */
package co.syvizo.m.application.device;

import android.support.annotation.Nullable;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.DeviceAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;

public final class DeviceDao {

    private static final LLog LOG = LLogImpl.getLogger(DeviceDao.class, true);
    private static SemperDao<Device> deviceDao = DaoManager.getDeviceDao();

    private DeviceDao() {
    }

    public static void storeDevice(final Device device) {
        deviceDao.create(device);
        DaoManager.getAnalyticsEntryCreator().createAndStore(
                EventCategory.DEVICE,
                DeviceAction.DEBUG,
                EventLabel.CREATE,
                device);
    }

    /**
     * Returns null both when the table is empty and when the query fails; callers cannot tell
     * these apart.
     */
    @Nullable
    public static Device tryGetNewestDevice() {
        Device newestDevice = null;
        try {
            newestDevice = DaoManager.getObjectWithHighestId(deviceDao);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return newestDevice;
    }

    /**
     * With no stored device, nothing is written and a warning is reported. Otherwise the newest
     * row is updated in place, unless its ID already equals gcmId.
     */
    public static void tryUpdateGcmId(final String gcmId) {
        final Device device = tryGetNewestDevice();

        if (device == null) {
            LOG.w("No device found, can't update gcmId");
            ExceptionHandler.logAndSendException(new WarnException());
        } else {
            if (device.getGcmRegistrationId() == null) {
                LOG.i("Setting gcmId in DB:" + gcmId);
                device.setGcmRegistrationId(gcmId);
                updateDevice(device);
            } else {

                if (device.getGcmRegistrationId().equals(gcmId)) {
                    LOG.v("Update not required, gcmId match: " + gcmId);
                } else {

                    String oldId = device.getGcmRegistrationId();
                    String oldIdShort = oldId;
                    // Only the first ten characters go into the log, for example "abcdefghijklmno"
                    // is logged as "abcdefghij".
                    if (oldId != null && oldId.length() > 10)
                        oldIdShort = oldId.substring(0, 10);

                    String newId = gcmId;
                    String idShort = newId;
                    if (newId != null && newId.length() > 10)
                        idShort = newId.substring(0, 10);

                    LOG.i("DB Update of device with new GCM ID. Old | NEW" + oldIdShort + " | " + idShort);
                    device.setGcmRegistrationId(gcmId);
                    updateDevice(device);
                }
            }
        }
    }

    public static void updateDevice(final Device device) {
        deviceDao.update(device);
        DaoManager.getAnalyticsEntryCreator().createAndStore(
                EventCategory.DEVICE,
                DeviceAction.DEBUG,
                EventLabel.UPDATE,
                device);
    }
}
