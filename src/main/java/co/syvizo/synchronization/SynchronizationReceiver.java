/*
 * A broadcast receiver that logs the action of any received intent and starts the synchronization
 * service, passing false for both flags.
 */
package co.syvizo.synchronization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBApplication;
import co.syvizo.util.LLog;

public class SynchronizationReceiver extends BroadcastReceiver {


    private static final LLog LOG = LLog.getLogger(SynchronizationReceiver.class);


    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.d("Received synchronization broadcast: " + intent.getAction());
        UYBApplication.startSynchronizationService(context, false, false);
    }
}
