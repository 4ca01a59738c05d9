/*
 * Payload-free event that signals a solved flashcard; unlike the collapse event, it extends
 * UybBusEventBase, and raise posts a fresh instance to the default bus.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FlashcardSolvedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardSolvedEvent.class);


    public static void raise() {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new FlashcardSolvedEvent());
    }

    /**
     * Private, so raise is the only way to create one.
     */
    private FlashcardSolvedEvent() {
    }

    // ------------------------------------------------------
    // Receiver
    // ------------------------------------------------------

    public interface Receiver extends EventReceiver {
        void onEvent(FlashcardSolvedEvent flashcardSolvedEvent);
    }

}
