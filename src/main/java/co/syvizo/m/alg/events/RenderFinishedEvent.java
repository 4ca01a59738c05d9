package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * This is used to notify when the round render has finished.
 */
public class RenderFinishedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(RenderFinishedEvent.class, true);

    /**
     * Private: instances only come from raise.
     */
    private RenderFinishedEvent() {

    }

    public static void raise() {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new RenderFinishedEvent());
    }

    /**
     * Handlers run off the main thread, so any view work has to be moved back to the UI thread.
     */
    public interface Receiver extends EventReceiver {
        /**
         * Delivered on a background thread.
         */
        void onEventBackgroundThread(RenderFinishedEvent finishedEvent);
    }

}
