/*
 * Defines a payload-free Cancel_All request event: raise() posts a new instance on the default
 * UybEventBus, and ReceiverBg implementers handle it.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsCancelAllRequest extends TtsRequestBase {

    private TtsCancelAllRequest() {
        super(TtsRequestType.Cancel_All);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsCancelAllRequest());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsCancelAllRequest event);
    }

    @Override
    public String toString() {
        // Prints only the class name, without the base description that most other requests
        // append.
        return TtsCancelAllRequest.class.getSimpleName();
    }
}
