/*
 * Records a skip with its SkipSource and a debug string, logging both at info level as soon as an
 * instance is built. All constructors are private, so instances are created only inside this
 * class.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleCheckpointRound;
import co.syvizo.alg.VocabularyItem;

public class SkipEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(SkipEvent.class);

    private final String NONE = "";

    private final SkipSource source;
    private final String debugInfoString;

    private SkipEvent(SkipSource source)
    {
        this.source = source;
        this.debugInfoString = NONE;

        LOG.i("SkipEvent initiated by: " + source);
    }

    private SkipEvent(SkipSource source, Object debugInfoObject)
    {
        this.source = source;
        // A null debug object falls back to NONE, so debugInfoString is never null; otherwise the
        // object's toString() is kept, such as the item or round passed by the two constructors
        // below.
        this.debugInfoString = (debugInfoObject != null) ? debugInfoObject.toString() : NONE;

        LOG.i("SkipEvent initiated by: " + source + " " + debugInfoString);
    }

    private SkipEvent(VocabularyItem item, CheckpointDisableDecision disableDecision)
    {
        this(SkipSource.CheckpointItemDisable, item);
    }

    private SkipEvent(PuzzleCheckpointRound round, CheckpointDisableDecision disableDecision)
    {
        this(SkipSource.CheckpointRound, round);
    }

    public enum CheckpointDisableDecision
    {
        Yes,
        No,
    }
}
