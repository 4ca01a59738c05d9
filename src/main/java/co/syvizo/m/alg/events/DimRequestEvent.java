/*
 * Posts a request for dimming to the default UybEventBus, tagged with where the request came from.
 * The constructor is private, so only raise builds the event. Receivers implement Receiver.onEvent
 * and read the public source field.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Requests dimming, for example from the Review-Screen.
 */
public class DimRequestEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(DimRequestEvent.class, true);

    public final Source source;

    private DimRequestEvent(Source source) {
        this.source = source;
    }

    public static void raise(Source source) {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new DimRequestEvent(source));
    }

    public interface Receiver extends EventReceiver {
        void onEvent(DimRequestEvent dimRequestEvent);
    }

    public enum Source {
        ReviewScreen;
    }

}
