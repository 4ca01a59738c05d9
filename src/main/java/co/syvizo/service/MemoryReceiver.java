/*
 * Keeps a static flag that is set by the device-storage-low broadcast and cleared by the
 * storage-OK broadcast; isDeviceMemoryLow reads it anywhere in the process.
 */
package co.syvizo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBApplication;
import co.syvizo.util.LLog;

public class MemoryReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLog.getLogger(UYBApplication.class);
    /**
     * Starts false in each process and changes only when one of the two broadcasts arrives.
     */
    private static boolean deviceMemoryLow;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
            deviceMemoryLow = true;
            LOG.i("LOW MEMORY");
        }
        if(intent.getAction().equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
            deviceMemoryLow = false;
            LOG.i("OK MEMORY");
        }
    }

    public static boolean isDeviceMemoryLow() {
        return deviceMemoryLow;
    }

}
