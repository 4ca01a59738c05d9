/*
 * Event that carries the flashcard round being revealed; raise logs the round and posts a new
 * event holding it to the default bus for Receiver implementations.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FlashcardRevealEvent {

    private static final LLog LOG = LLogImpl.getLogger(FlashcardRevealEvent.class);

    /**
     * The round passed to raise, kept as given with no null check.
     */
    public final PuzzleFlashcardRound flashcardRound;


    public static void raise(PuzzleFlashcardRound flashcardRound) {
        // The round's toString is part of the debug log.
        LOG.d("raise(" + flashcardRound + ")");
        UybEventBus.getDefault().post(new FlashcardRevealEvent(flashcardRound));
    }


    private FlashcardRevealEvent(PuzzleFlashcardRound flashcardRound) {
        this.flashcardRound = flashcardRound;
    }

    public interface Receiver extends EventReceiver {
        void onEvent(FlashcardRevealEvent cardRevealEvent);
    }
}
