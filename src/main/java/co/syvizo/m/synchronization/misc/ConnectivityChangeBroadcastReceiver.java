/*
 * Broadcast receiver that passes CONNECTIVITY_CHANGED as its origin to the base receiver. On each
 * received broadcast it starts the background service immediately.
 */
package co.syvizo.m.synchronization.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.services.BackgroundService;

public class ConnectivityChangeBroadcastReceiver extends UybBroadcastReceiver {

    public ConnectivityChangeBroadcastReceiver() {
        super(InitCallOrigin.CONNECTIVITY_CHANGED);
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // The intent is not inspected, so any delivery triggers a start.
        BackgroundService.startBackgroundServiceNow(context);
    }
}
