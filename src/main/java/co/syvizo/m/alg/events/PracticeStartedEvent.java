/*
 * Practice-start event carrying the maximum round count; raise logs the count and posts the event
 * as sticky to the default bus.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Sticky event that is raised when a practice starts,
 * carrying the maximum number of rounds.
 */
public class PracticeStartedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(PracticeStartedEvent.class);

    public final int maxRoundCount;


    public static void raise(int maxRoundCount) {
        LOG.d("raise(maxRoundCount " + maxRoundCount + ")");
        // Uses postSticky, where the other events in this package use post.
        UybEventBus.getDefault().postSticky(new PracticeStartedEvent(maxRoundCount));
    }


    private PracticeStartedEvent(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    // --------------------
    // Receiver
    // --------------------

    public interface Receiver extends EventReceiver {
        void onEvent(PracticeStartedEvent practiceStartedEvent);
    }
}
