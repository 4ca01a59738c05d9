/*
 * Parameterless request asking for the text-to-speech system to be set up. raise() creates it with
 * the Setup_System type and posts it on the default bus for background receivers.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;

public class TtsInitSystemRequest extends TtsRequestBase {

    private TtsInitSystemRequest() {
        super(TtsRequestType.Setup_System);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsInitSystemRequest());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsInitSystemRequest event);
    }

    @Override
    public String toString() {
        // No separator comes before the base string, so the class name and the base output run
        // together.
        return getClass().getSimpleName()
                + super.toString();
    }
}
