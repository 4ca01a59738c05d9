/*
 * Requests a forced shutdown: raise() posts a payload-free Shutdown_Forced request on the default
 * UybEventBus, and ReceiverBg implementers receive it through onEventBackgroundThread.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsShutdownForcedRequest extends TtsRequestBase {

    /**
     * Private constructor, so instances come only from raise(), each call making a new object.
     */
    private TtsShutdownForcedRequest() {
        super(TtsRequestType.Shutdown_Forced);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsShutdownForcedRequest());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsShutdownForcedRequest event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + super.toString();
    }
}
