/*
 * Immutable bus event carrying a pack list item and its old list position. raise is the only way
 * to create one, since the constructor is private; it posts the event on the default UybEventBus.
 * Receivers implement ReceiverUi to get it through onEventMainThread.
 */
package co.syvizo.m.packlist.event;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.packlist.items.PackListUiItem;

public class DropZoneEvent extends UybBusEventBase {
    public final int packOldPosition;
    public final PackListUiItem item;

    private DropZoneEvent(int packOldPosition, PackListUiItem item) {
        this.packOldPosition = packOldPosition;
        this.item = item;
    }

    public static void raise(int packOldPosition, PackListUiItem item) {
        UybEventBus.getDefault().post(new DropZoneEvent(packOldPosition, item));
    }

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(DropZoneEvent event);
    }
}
