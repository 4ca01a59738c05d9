/*
 * Bus event with no payload. raise() posts a fresh instance on the default UybEventBus, and
 * Receiver implementations are told only that the section changed.
 */
package co.syvizo.m.getpacks.events.bus;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

/**
 * Raised when the section changes.
 */
public class SectionChangeEvent extends UybBusEventBase
{


    public interface Receiver extends EventReceiver
    {
        void onEventMainThread(SectionChangeEvent event);
    }


    public static void raise()
    {
        UybEventBus.getDefault().post(new SectionChangeEvent());
    }

}
