/*
 * Signals that add-on views should refresh, by posting an instance on the default bus to listeners
 * that implement the nested Receiver interface.
 */
package co.syvizo.m.addons.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class UpdateAddOnViewsEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(UpdateAddOnViewsEvent.class, true);

    /**
     * Private, so raise() is the only place that creates instances.
     */
    private UpdateAddOnViewsEvent() {
    }

    public interface Receiver extends EventReceiver {

        /** Called on a background thread. */
        void onEventBackgroundThread(UpdateAddOnViewsEvent event);

    }


    /**
     * Each call posts a new event object, so repeated calls reach receivers repeatedly.
     */
    public static void raise() {
        LOG.d("raise()");

        UybEventBus eventBus = UybEventBus.getDefault();
        eventBus.post(new UpdateAddOnViewsEvent());
    }
}
