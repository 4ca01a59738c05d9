/*
 * Records which part of the app started a skip, together with an optional debug string, and logs
 * it when created. Instances come only from the static factories. fromQuicklaunch and
 * fromCheckpointItemDisable pass an object whose toString becomes the debug string, while the
 * other factories keep NONE.
 */
package co.syvizo.modules.puzzle.data;

import co.syvizo.m.alg.rounds.PuzzleCheckpointRound;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.shoutbar.items.ShoutbarItem;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.m.application.log.LLogImpl;

public class SkipParameters {

    private static final LLog LOG = LLogImpl.getLogger(SkipExecutor.class);

    private final String NONE = "";
    private final Source source;
    private final String debugInfoString;

    private SkipParameters(Source source) {
        this.source = source;
        this.debugInfoString = this.NONE;

        LOG.i("Skip initiated by: " + source);
    }

    private SkipParameters(Source source, Object debugInfoObject) {
        this.source = source;
        // A null debug object falls back to NONE, so the string field is never null.
        this.debugInfoString = debugInfoObject != null ? debugInfoObject.toString() : this.NONE;

        LOG.i("Skip initiated by: " + source + " " +  this.debugInfoString);
    }

    public static SkipParameters fromBottomBar() {
        return new SkipParameters(Source.BottomBar);
    }

    public static SkipParameters fromLSS() {
        return new SkipParameters(Source.LockscreenService);
    }

    public static SkipParameters fromQuicklaunch(Quicklaunch quicklaunch) {
        return new SkipParameters(Source.Quicklaunch, quicklaunch);
    }

    public static SkipParameters fromActivityPause() {
        return new SkipParameters(Source.ActivityPause);
    }

    public static SkipParameters fromCheckpointPackDisable() {
        return new SkipParameters(Source.CheckpointPackDisable);
    }

    /**
     * Only the disable decision is recorded and logged; the vocabulary item is not kept.
     */
    public static SkipParameters fromCheckpointItemDisable(VocabularyItem vocabularyItemToAlreadyBeenDisabled, CheckpointDisableDecision disableDecision) {
        return new SkipParameters(Source.CheckpointItemDisable, disableDecision);
    }

    /**
     * The round passed here, and the shoutbar item in the next factory, only select the source;
     * neither is stored.
     */
    public static SkipParameters fromRound(PuzzleCheckpointRound checkpointRound) {
        return new SkipParameters(Source.CheckpointRound);
    }

    public static SkipParameters fromShoutbar(ShoutbarItem shoutbarItem) {
        return new SkipParameters(Source.ShoutbarItem);
    }

    /**
     * There is one value per factory method, naming the caller that asked for the skip.
     */
    public enum Source {
        BottomBar,
        ShoutbarItem,
        CheckpointRound,
        CheckpointPackDisable,
        CheckpointItemDisable,
        LockscreenService,
        Quicklaunch,
        ActivityPause
    }

    /**
     * Passed to fromCheckpointItemDisable, where the constant's name becomes the debug string.
     */
    public enum CheckpointDisableDecision {
        Yes,
        No;
    }

}
