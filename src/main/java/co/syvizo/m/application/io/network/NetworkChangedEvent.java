/*
 * Carries a new UybNetworkState over the default UybEventBus. raise logs and posts a fresh event,
 * and subscribers implement Receiver to get it in onEvent.
 */
package co.syvizo.m.application.io.network;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class NetworkChangedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(NetworkChangedEvent.class, true);

    public final UybNetworkState uybNetworkState;

    /**
     * The constructor is private, so events are created only through raise.
     */
    private NetworkChangedEvent(UybNetworkState uybNetworkState) {
        this.uybNetworkState = uybNetworkState;
    }

    public static void raise(UybNetworkState uybNetworkState) {
        LOG.i("raise()");
        UybEventBus.getDefault().post(new NetworkChangedEvent(uybNetworkState));
    }

    public interface Receiver extends EventReceiver {
        void onEvent(NetworkChangedEvent event);
    }
}
