/*
 * Records what started a skip, plus an optional debug string built from an object's toString, and
 * logs both when constructed. All constructors are private; the two checkpoint overloads delegate
 * to the two-argument form with a fixed source.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SkipEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(SkipEvent.class);

    private final SkipSource source;
    private final String debugInfoString;
    /**
     * Fallback stored when no debug object is given or it is null.
     */
    private final String NONE = "";


    private SkipEvent(SkipSource skipSource) {
        this.source = skipSource;
        this.debugInfoString = NONE;
        LOG.i("SkipEvent initiated by: " + skipSource);
    }

    private SkipEvent(SkipSource skipSource, Object debugInfoObject) {
        this.source = skipSource;
        // A null debug object falls back to NONE instead of throwing.
        this.debugInfoString = (debugInfoObject != null) ? debugInfoObject.toString() : NONE;
        LOG.i("SkipEvent initiated by: " + skipSource + " " + debugInfoString);
    }

    /**
     * Delegates with the item as the debug object, so the item's toString is logged with
     * CheckpointItemDisable; the decision argument is not stored.
     */
    private SkipEvent(VocabularyItem item, CheckpointDisableDecision decision) {
        this(SkipSource.CheckpointItemDisable, item);
    }

    /**
     * Same pattern with the checkpoint round as the debug object and CheckpointRound as the
     * source.
     */
    private SkipEvent(PuzzleCheckpointRound checkpointRound, CheckpointDisableDecision decision) {
        this(SkipSource.CheckpointRound, checkpointRound);
    }



    public enum CheckpointDisableDecision {
        Yes,
        No
    }
}
