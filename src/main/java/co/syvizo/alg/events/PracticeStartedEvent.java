/*
 * Announces the start of a practice together with its maximum round count, which is stored as
 * given with no range check. raise posts it with postSticky instead of post, the only event in
 * this package that does, and Receiver implementers handle it.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class PracticeStartedEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(PracticeStartedEvent.class);


    public final int maxRoundCount;

    public static void raise(int maxRoundCount)
    {
        LOG.d("raise(maxRoundCount " + maxRoundCount + ")");
        UybEventBus.getDefault().postSticky(new PracticeStartedEvent(maxRoundCount));
    }

    private PracticeStartedEvent(int maxRoundCount)
    {
        this.maxRoundCount = maxRoundCount;
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(PracticeStartedEvent event);
    }
}
