/*
 * Shared base for the flashcard collapse and reveal events, holding the round they refer to in a
 * public final field set once.
 */
package co.syvizo.alg.events;

import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;

public abstract class FlashcardEvent extends UybBusEventBase
{
    public final PuzzleFlashcardRound flashcardRound;

    protected FlashcardEvent(PuzzleFlashcardRound flashcardRound)
    {
        this.flashcardRound = flashcardRound;
    }
}
