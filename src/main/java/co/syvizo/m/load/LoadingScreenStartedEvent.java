/*
 * Defines a payload-free event that is posted on the app's default event bus to signal that the
 * loading screen has started. raise creates and posts a new instance on every call.
 */
package co.syvizo.m.load;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenStartedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenStartedEvent.class, true);

    public static void raise() {
        LOG.v("raise");
        UybEventBus.getDefault().post(new LoadingScreenStartedEvent());
    }

    /**
     * Listeners implement this interface to get an onEvent overload typed to this event.
     */
    public static interface Receiver extends EventReceiver {
        void onEvent(LoadingScreenStartedEvent event);
    }
}
