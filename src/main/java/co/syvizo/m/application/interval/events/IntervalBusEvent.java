/*
 * Defines a bus event with no payload, plus the ReceiverBg callback that receives it on a
 * background thread. The constructor takes an IntervalReceiver but does not store it.
 */
package co.syvizo.m.application.interval.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.interval.IntervalReceiver;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class IntervalBusEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(IntervalBusEvent.class, true);

    public IntervalBusEvent(IntervalReceiver intervalReceiver) {


        // A null receiver only produces an error log. The instance is still constructed and
        // nothing is thrown.
        if (intervalReceiver == null) {
            LOG.e("Only the receiver should be allowed to create instances of this event");
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }


    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(IntervalBusEvent event);
    }
}
