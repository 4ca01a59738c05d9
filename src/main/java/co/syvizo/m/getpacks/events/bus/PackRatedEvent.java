/*
 * Bus event that hands a rated Pack to its receivers. raise() is the entry point: a null pack is
 * reported as an IllegalArgumentException and nothing is posted. Otherwise a new event goes to the
 * default UybEventBus, whose ReceiverUi receivers get it in onEventMainThread.
 */
package co.syvizo.m.getpacks.events.bus;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.getpacks.data.core.Pack;

/**
 * Raised when the user rates a pack.
 */
public class PackRatedEvent extends UybBusEventBase
{

    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(PackRatedEvent event);
    }

    public final Pack pack;

    public PackRatedEvent(Pack pack)
    {
        this.pack = pack;
    }

    public static void raise(Pack pack)
    {
        // The guard keeps receivers from ever seeing an event whose pack field is null.
        if (pack == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("argument cant be null"));
            return;
        }

        UybEventBus.getDefault().post(new PackRatedEvent(pack));
    }
}
