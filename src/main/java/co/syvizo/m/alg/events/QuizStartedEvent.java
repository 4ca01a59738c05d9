/*
 * Announces the start of a multi-puzzle run together with its maximum round count. Only raise
 * creates the event.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Should be send when multiple puzzles will be shown
 */
public class QuizStartedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(QuizStartedEvent.class, true);

    public final int maxRoundCount;

    private QuizStartedEvent(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    public static void raise(int maxRoundCount) {
        LOG.d("raise(maxRoundCount " + maxRoundCount + ")");
        // Uses postSticky rather than post, unlike the other bus events' raise methods, so how
        // late receivers see it depends on UybEventBus's sticky handling.
        UybEventBus.getDefault().postSticky(new QuizStartedEvent(maxRoundCount));
    }

    public interface Receiver extends EventReceiver {
        void onEvent(QuizStartedEvent event);
    }
}
