/*
 * Posts a field-less event on the default bus when raise is called; the private constructor means
 * code outside the class can only create one through raise.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;

public class ReviewScreenDismissEvent extends UybBusEventBase
{
    public static void raise()
    {
        UybEventBus.getDefault().post(new ReviewScreenDismissEvent());
    }


    private ReviewScreenDismissEvent()
    {
    }


    public interface Receiver extends EventReceiver
    {
        void onEvent(ReviewScreenDismissEvent event);
    }
}
