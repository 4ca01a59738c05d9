/*
 * Wraps a SyncEcho in a bus event, passing it to the base constructor and also exposing it as a
 * public final field for receivers.
 */
package co.syvizo.m.synchronization.events.bus;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.synchronization.objects.SyncEcho;

public class SyncEchoEvent extends UybBusEventBase {

    public final SyncEcho syncEcho;

    public SyncEchoEvent(SyncEcho syncEcho) {
        super(syncEcho);
        this.syncEcho = syncEcho;
    }

    public interface Receiver extends EventReceiver {
        public void onEventMainThread(SyncEchoEvent event);
    }
}
