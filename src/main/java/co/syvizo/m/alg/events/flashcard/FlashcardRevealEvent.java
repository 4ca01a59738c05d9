/*
 * Notification that a flashcard round was revealed, posted on the default event bus with that
 * round attached for listeners that implement Receiver.
 */
package co.syvizo.m.alg.events.flashcard;

import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FlashcardRevealEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardRevealEvent.class, true);

    /**
     * Receivers read the round directly from this public final field; it holds whatever was passed
     * to raise, including null.
     */
    public final PuzzleFlashcardRound flashcardRound;

    /**
     * The constructor is private, so raise is the only way to create this event.
     */
    private FlashcardRevealEvent(PuzzleFlashcardRound flashcardRound) {
        this.flashcardRound = flashcardRound;
    }

    /**
     * Logs the round's string form and then posts a new event carrying that same round.
     */
    public static void raise(PuzzleFlashcardRound flashcardRound) {
        LOG.d("raise(" + flashcardRound + ")");
        UybEventBus.getDefault().post((new FlashcardRevealEvent(flashcardRound)));
    }


    public interface Receiver extends EventReceiver {
        void onEvent(FlashcardRevealEvent event);
    }
}
