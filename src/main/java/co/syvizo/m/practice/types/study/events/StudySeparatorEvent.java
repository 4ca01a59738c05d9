/*
 * Signals a separator event with no payload over the default UybEventBus through the static raise.
 * Receivers implement ReceiverUi to get it.
 */
package co.syvizo.m.practice.types.study.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class StudySeparatorEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(StudySeparatorEvent.class, true);

    public static void raise()
    {
        // Each call posts a fresh instance, so two raises deliver two separate events.
        UybEventBus.getDefault().post(new StudySeparatorEvent());
    }

    // -- Interfaces --

    public interface ReceiverUi extends EventReceiver
    {
        /**
         * Listeners implement this to be called for each separator event.
         */
        void onEventMainThread(StudySeparatorEvent event);
    }
}
