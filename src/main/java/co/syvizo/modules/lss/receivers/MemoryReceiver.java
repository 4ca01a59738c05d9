/*
 * Keeps a process-wide flag that follows the device-storage-low and storage-ok broadcasts,
 * readable through isDeviceMemoryLow.
 */
package co.syvizo.modules.lss.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class MemoryReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(UYBApplication.class);
    /**
     * Starts false, so the device counts as not low until a storage-low broadcast reaches this
     * process.
     */
    private static boolean deviceMemoryLow = false;

    public static boolean isDeviceMemoryLow() {
        return deviceMemoryLow;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action leaves the flag unchanged.
        if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
            deviceMemoryLow = true;
            LOG.i("LOW MEMORY");

        }

        if (intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
            deviceMemoryLow = false;
            LOG.i("OK MEMORY");

        }
    }
}
