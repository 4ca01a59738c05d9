/*
 * Bus event that carries the watchdog's arguments to subscribers, who implement ReceiverBg to get
 * it through onEventBackgroundThread. The constructor takes the WatchdogReceiver as proof of where
 * the event came from. A null receiver is logged as an error, but the event is still built.
 */
package co.syvizo.m.application.monitor.watchdog;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class WatchdogEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(WatchdogEvent.class, true);

    public final WatchdogArguments watchdogArguments;

    public WatchdogEvent(WatchdogArguments watchdogArguments, WatchdogReceiver watchdogReceiver) {
        // The event producer must be logically connected with the data.
        if (null == watchdogReceiver) {
            LOG.e("Only the receiver should be allowed to create instances of this event");
        }

        this.watchdogArguments = watchdogArguments;
    }

    @Override
    public String toString() {
        // watchdogArguments must not be null here, because toString is called on it; the result is
        // for example "Default" followed by the base class's text.
        return watchdogArguments.toString() + super.toString();
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(WatchdogEvent event);
    }
}
