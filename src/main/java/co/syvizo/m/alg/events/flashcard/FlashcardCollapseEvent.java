/*
 * Flashcard-collapse notification with no data, posted on the default event bus; listeners
 * implement Receiver to handle it.
 */
package co.syvizo.m.alg.events.flashcard;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FlashcardCollapseEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardCollapseEvent.class, true);

    /**
     * The constructor is private, so instances are only created through raise().
     */
    private FlashcardCollapseEvent() {
        //Private
    }

    /**
     * Each call logs and then posts a new event instance to the default bus.
     */
    public static void raise() {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new FlashcardCollapseEvent());
    }


    public interface Receiver extends EventReceiver {
        void onEvent(FlashcardCollapseEvent event);
    }
}
