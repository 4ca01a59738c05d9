/*
 * Wraps a HintIdentifier so it can be posted as a sticky event on UybEventBus. Instances can only
 * be made through postSticky, because the constructor is private. Receivers implement ReceiverUi
 * to get the event on the main thread.
 */
package co.syvizo.m.home.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;

public class HintIdentifierUpdatedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(HintIdentifierUpdatedEvent.class, true);

    public final HintIdentifier hintIdentifier;

    /**
     * Private, so postSticky is the only caller. Since postSticky already filters null, this throw
     * is a second guard for the same rule.
     */
    private HintIdentifierUpdatedEvent(HintIdentifier hintIdentifier) {
        if (hintIdentifier == null) throw new IllegalArgumentException("HintIdentifier arg == null");
        this.hintIdentifier = hintIdentifier;
    }

    public static void postSticky(HintIdentifier hintIdentifier) {
        LOG.i("postSticky( " + hintIdentifier + " )");
        // A null argument is reported through ExceptionHandler and nothing is posted, so callers
        // never get an exception.
        if (hintIdentifier == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        UybEventBus.getDefault().postSticky(new HintIdentifierUpdatedEvent(hintIdentifier));
    }

    /**
     * Receivers get the event on the main thread and read the hintIdentifier field, which the
     * constructor guarantees is not null.
     */
    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(HintIdentifierUpdatedEvent event);
    }

}
