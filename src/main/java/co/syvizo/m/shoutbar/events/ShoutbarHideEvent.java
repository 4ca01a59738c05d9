/*
 * Bus event with no payload: raise posts a new instance on the default UybEventBus, and ReceiverUi
 * declares the handler that receivers implement.
 */
package co.syvizo.m.shoutbar.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class ShoutbarHideEvent extends UybBusEventBase {

    public static void raise() {
        UybEventBus.getDefault().post(new ShoutbarHideEvent());
    }

    public interface ReceiverUi extends EventReceiver {
        public void onEventMainThread(ShoutbarHideEvent shoutbarHideEvent);
    }
}
