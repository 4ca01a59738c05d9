/*
 * Bus event saying that a skip took place. It keeps only the SkipSource that caused it and logs
 * that source when created. The two private constructors turn a vocabulary item or a keyboard
 * round into the matching checkpoint source. Their other arguments, including the
 * CheckpointDisableDecision, are not stored.
 */
package co.syvizo.m.alg.skip.events;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SkipEvent extends UybBusEventBase
{
    /**
     * ====================================================================================================
     *                                   Static Members
     * ====================================================================================================
     */

    private static final LLog LOG = LLogImpl.getLogger(SkipEvent.class, true);

    /**
     * ====================================================================================================
     *                                   Members
     * ====================================================================================================
     */

    private final SkipSource source;

    /**
     * ====================================================================================================
     *                                   Constructors
     * ====================================================================================================
     */

    private SkipEvent(@NonNull VocabularyItem vocabularyItem, @NonNull CheckpointDisableDecision disable)
    {
        // Only the source survives. The item and the decision are not kept.
        this(SkipSource.CheckpointItemDisable);
    }


    private SkipEvent(@NonNull PuzzleKeyboardRound puzzleKeyboardRound, @NonNull CheckpointDisableDecision disable) {
        // As above, the round and the decision are dropped and only the source is recorded.
        this(SkipSource.CheckpointRound);
    }



    public SkipEvent(@NonNull SkipSource source)
    {
        // The source is logged at info level, so every skip leaves a log line naming its cause.
        this.source = source;
        LOG.i("SkipEvent initiated by: " + source);
    }




    /**
     * ====================================================================================================
     *                                  Helper Classes
     * ====================================================================================================
     */

    public enum CheckpointDisableDecision {
        /**
         * Appears only as a parameter of the private constructors; no field holds it.
         */
        Yes, No
    }

}
