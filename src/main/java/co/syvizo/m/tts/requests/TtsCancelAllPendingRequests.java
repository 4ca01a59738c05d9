/*
 * Event that asks background receivers to cancel every pending text-to-speech request. The
 * constructor is private, so raise() is how it gets created: it tags the event with the Cancel_All
 * type and posts it on the default bus.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;

public class TtsCancelAllPendingRequests extends TtsRequestBase {

    private TtsCancelAllPendingRequests() {
        super(TtsRequestType.Cancel_All);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsCancelAllPendingRequests());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsCancelAllPendingRequests event);
    }

    @Override
    public String toString() {
        // Returns only the simple class name and leaves out the base event's string.
        return TtsCancelAllPendingRequests.class.getSimpleName();
    }

}
