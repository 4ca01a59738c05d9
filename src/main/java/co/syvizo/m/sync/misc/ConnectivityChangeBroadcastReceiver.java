package co.syvizo.m.sync.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.UybBroadcastReceiver;
import co.syvizo.m.application.io.network.NetworkChangedEvent;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.services.BackgroundService;

/**
 * This BroadcastReceiver gets called whenever the network state changes
 * (no matter how the the network state changes)
 * <p/>
 * Therefore we will wake up the BackgroundService, to get one synchronization done immediately.
 */
public class ConnectivityChangeBroadcastReceiver extends UybBroadcastReceiver {

    /**
     * The simple class name is handed to the base receiver as this receiver's name.
     */
    public ConnectivityChangeBroadcastReceiver() {
        super(ConnectivityChangeBroadcastReceiver.class.getSimpleName());
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        // Broadcasts that arrive before the application is ready are dropped entirely; no sync is
        // started and no event is raised for them.
        if (isApplicationReady()) {
            // The application context is used so that neither the started service nor the event
            // keeps the receiver's short-lived context alive.
            BackgroundService.startBackgroundServiceNow(context.getApplicationContext());

            // The service is woken before listeners hear about the new connection type.
            NetworkChangedEvent.raise(UybNetworkState.getConnectionType(context.getApplicationContext()));
        }
    }

}
