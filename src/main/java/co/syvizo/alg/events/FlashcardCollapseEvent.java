/*
 * Posts a collapse event for a flashcard round: raise logs the round, wraps it in a new event and
 * posts it on the default bus, and Receiver implementers read the round through the field
 * inherited from FlashcardEvent; a null round is not rejected.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleFlashcardRound;

public class FlashcardCollapseEvent extends FlashcardEvent
{
    private static final LLog LOG = LLogImpl.getLogger(FlashcardCollapseEvent.class);

    public static void raise(PuzzleFlashcardRound flashcardRound)
    {
        LOG.d("raise(" + flashcardRound + ")");
        UybEventBus.getDefault().post(new FlashcardCollapseEvent(flashcardRound));
    }

    private FlashcardCollapseEvent(PuzzleFlashcardRound flashcardRound)
    {
        super(flashcardRound);
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(FlashcardCollapseEvent event);
    }
}
