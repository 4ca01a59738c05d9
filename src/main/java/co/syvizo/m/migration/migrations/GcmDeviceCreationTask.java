package co.syvizo.m.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.gcm.GcmController;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.environment.exceptions.DeviceCreationException;
import co.syvizo.m.migration.exceptions.DeviceMigrationFailedException;

/**
 * Asynchronously registers for Gcm and updates the device's Gcm ID as part of Migration.
 */
public class GcmDeviceCreationTask extends AsyncTask<Void, Void, Void> {

    private final Context context;

    /**
     * Context is needed to register for Gcm and to initialize a {@link DeviceController}
     * @param context the context used for registration and device access
     */
    public GcmDeviceCreationTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A device creation failure is logged and reported but not rethrown, so the task always
        // finishes normally.
        try {
            migrateDevice();
        } catch (DeviceCreationException e) {
            DeviceMigrationFailedException dme = new DeviceMigrationFailedException(e.getMessage());
            dme.initCause(e);
            ExceptionHandler.logAndSendException(e);
        }
        return null;
    }

    private void migrateDevice() throws DeviceCreationException {
        DeviceController deviceController = new DeviceController(context);
        // Registration happens before the stored device is read, so the fresh id can be compared
        // with the stored one.
        String gcmId = GcmController.registerGcm(context);
        Device device = deviceController.getDevice();
        String oldGcmId = device.getGcmRegistrationId();
        updateGcmId(deviceController, gcmId, oldGcmId);
    }

    private void updateGcmId(DeviceController deviceController, String gcmId, String oldGcmId) throws DeviceCreationException {
        // The stored id is replaced only when the fresh id is non-empty and differs from the stored
        // one. If the fresh id is null, empty or the "NULL" error marker nothing is written.
        if(gcmId != null && !gcmId.isEmpty() && !"NULL".equals(gcmId)) {
            if(oldGcmId == null || !oldGcmId.equals(gcmId)) {
                deviceController.updateDeviceWithGCMRegistrationId(gcmId);
            }
        }
    }
}
