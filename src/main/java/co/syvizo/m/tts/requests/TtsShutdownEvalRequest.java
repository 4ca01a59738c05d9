/*
 * Requests a shutdown evaluation: raise() posts a payload-free Shutdown_Eval request on the
 * default UybEventBus for ReceiverBg implementers, separate from the Shutdown_Forced variant.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsShutdownEvalRequest extends TtsRequestBase {

    private TtsShutdownEvalRequest() {
        super(TtsRequestType.Shutdown_Eval);
    }

    public static void raise() {
        UybEventBus.getDefault().post(new TtsShutdownEvalRequest());
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsShutdownEvalRequest event);
    }

    @Override
    public String toString() {
        // Appends the base description directly after the class name, with no separator between
        // them.
        return getClass().getSimpleName() + super.toString();
    }
}
