/*
 * Event with no data. post() builds it through the private constructor and publishes it on the
 * default bus. Receivers implement ReceiverUi to handle it on the main thread.
 */
package co.syvizo.m.practice.types.listen.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class ListenAndTypeNoTtsAddonEvent extends UybBusEventBase
{


    /**
     * Private, so post() is the only way to create and send this event.
     */
    private ListenAndTypeNoTtsAddonEvent() {

    }

    // end: ctor

    public static void post()
    {
        UybEventBus.getDefault().post(
                new ListenAndTypeNoTtsAddonEvent()
        );
    }

    // /////////////////////////////////////////////////////////////////////////
    // Receiver
    // /////////////////////////////////////////////////////////////////////////

    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(ListenAndTypeNoTtsAddonEvent event);
    }
}
