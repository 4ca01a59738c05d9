/*
 * Refreshes the device's GCM registration as the DEVICE migration step. executeMigration keeps the
 * listener and starts a background task that registers with GCM and compares the returned id with
 * the one stored on the device. It updates the device only when the two differ. The listener is
 * called from the background thread: with success once that path finishes, or with a failure
 * wrapping any DeviceCreationException in a DeviceMigrationFailedException.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.environment.exceptions.DeviceCreationException;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;
import co.syvizo.m.migration.exceptions.DeviceMigrationFailedException;
import co.syvizo.modules.support.gcm.helpers.GcmRegistrationUtil;

public class MigrationDevice implements Migration {

    private OnMigrationFinishListener listener;

    @Override
    public void executeMigration(Context context, OnMigrationFinishListener listener) {
        this.listener = listener;
        startDeviceCreation(context);
    }

    private void startDeviceCreation(Context context) {
        DeviceCreationTask deviceCreationTask = new DeviceCreationTask(context, listener);
        deviceCreationTask.execute();
    }

    /**
     * Static nested class, so the task holds only its own context and listener references and none
     * to the outer instance.
     */
    private static class DeviceCreationTask extends AsyncTask<Void, Void, Void> {

        private final Context context;
        private final OnMigrationFinishListener listener;

        public DeviceCreationTask(Context context, OnMigrationFinishListener listener) {
            super();
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            try {
                migrateDevice();
                listener.onSuccess(MigrationStep.DEVICE);
            }
            catch (DeviceCreationException e) {
                // The wrapper keeps the original message and sets the original exception as its
                // cause.
                DeviceMigrationFailedException dme = new DeviceMigrationFailedException(e.getMessage());
                dme.initCause(e);
                listener.onFail(MigrationStep.DEVICE, dme);
            }
            return null;
        }

        private void migrateDevice() throws DeviceCreationException {
            DeviceController controller = new DeviceController(context);

            // Registration runs first; only then is the stored id read for comparison.
            String newGcmId = GcmRegistrationUtil.registerGcm(context);

            Device device = controller.getDevice();
            String oldId = device.getGcmRegistrationId();
            updateGcmId(controller, newGcmId, oldId);
        }

        private void updateGcmId(DeviceController controller, String newGcmId, String oldId) throws DeviceCreationException {
            if (isMigrationRequired(newGcmId, oldId)) {
                controller.updateDeviceWithGCMRegistrationId(newGcmId);
            }
        }

        /**
         * For example, new "abc" with stored "abc" gives false, while "abc" with stored "xyz" or
         * null gives true.
         */
        private boolean isMigrationRequired(String newGcmId, String oldId) {
            // Updates when the new id is non-empty, not the "NULL" error marker and differs from the
            // stored one, also when no id is stored yet.
            return (newGcmId != null && !newGcmId.isEmpty() && !"NULL".equals(newGcmId) && !newGcmId.equals(oldId));
        }
    }
}
