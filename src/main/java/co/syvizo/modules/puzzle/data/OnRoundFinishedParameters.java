/*
 * Describes where a finished puzzle round came from and whether another round should follow.
 * Instances are created only through the static factories, one per source, and each is logged when
 * it is built. Only fromFreemium lets the caller choose playAnotherRound; every other factory
 * fixes it to false.
 */
package co.syvizo.modules.puzzle.data;

import co.syvizo.modules.addons.impl.lsext.data.SKIP_MODE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class OnRoundFinishedParameters {

    private static final LLog LOG = LLogImpl.getLogger(OnRoundFinishedParameters.class);

    private final Source source;
    private final boolean playAnotherRound;

    public enum Source {
        Bridging,
        Skip,
        FlashcardSkip,
        Freemium,
        NoContent,
        PracticeTest
    }

    public static OnRoundFinishedParameters fromFreemium(boolean playAnotherRound) {
        return new OnRoundFinishedParameters(Source.Freemium, playAnotherRound);
    }

    public static OnRoundFinishedParameters fromPracticeTest() {
        return new OnRoundFinishedParameters(Source.PracticeTest, false);
    }

    public static OnRoundFinishedParameters fromNoContent() {
        return new OnRoundFinishedParameters(Source.NoContent, false);
    }

    public static OnRoundFinishedParameters fromFlashcardSkip() {
        return new OnRoundFinishedParameters(Source.FlashcardSkip, false);
    }

    /**
     * Builds the same value as fromSkip(); the skip mode is accepted but not kept.
     */
    public static OnRoundFinishedParameters fromSkip(SKIP_MODE skipMode) {
        return new OnRoundFinishedParameters(Source.Skip, false);
    }

    public static OnRoundFinishedParameters fromSkip() {
        return new OnRoundFinishedParameters(Source.Skip, false);
    }

    public static OnRoundFinishedParameters fromBridging() {
        return new OnRoundFinishedParameters(Source.Bridging, false);
    }

    /**
     * Private, so only the source and flag combinations offered by the factories can exist.
     */
    private OnRoundFinishedParameters(Source source, boolean playAnotherRound) {
        this.source = source;
        this.playAnotherRound = playAnotherRound;
        LOG.i("OnRoundFinishedParameters.from  " + source + " | PlayAnother: " + playAnotherRound);
    }

    /**
     * True only for a Freemium finish that was created with playAnotherRound set.
     */
    public boolean isPlayAnotherRound() {
        return playAnotherRound;
    }
}
