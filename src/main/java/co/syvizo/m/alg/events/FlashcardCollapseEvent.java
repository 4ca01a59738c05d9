/*
 * Payload-free event that signals a flashcard collapse; raise logs and posts a new instance to the
 * default bus, and listeners implement the nested Receiver.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FlashcardCollapseEvent {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardCollapseEvent.class);

    public static void raise() {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new FlashcardCollapseEvent());
    }


    /**
     * Private, so instances only come from raise.
     */
    private FlashcardCollapseEvent() {

    }

    public interface Receiver extends EventReceiver {
        void onEvent(FlashcardCollapseEvent FlashcardCollapseEvent);
    }
}
