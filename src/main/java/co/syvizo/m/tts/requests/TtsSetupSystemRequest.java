/*
 * Requests TTS system setup: raise() posts a new Setup_System request with no payload on the
 * default UybEventBus, and ReceiverBg implementers handle it.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsSetupSystemRequest extends TtsRequestBase {

    /**
     * Private, so raise() is the only way to create an instance.
     */
    private TtsSetupSystemRequest() {
        super(TtsRequestType.Setup_System);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsSetupSystemRequest());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSetupSystemRequest event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + super.toString();
    }
}
