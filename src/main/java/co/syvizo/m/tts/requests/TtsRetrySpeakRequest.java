/*
 * Carries speech arguments as a Retry_Speech request: raise() wraps them in a new instance, posts
 * it on the default UybEventBus, and ReceiverBg implementers consume it.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsRetrySpeakRequest extends TtsRequestBase {

    public final TtsArguments ttsArguments;

    /**
     * Uses the base constructor that takes no id, so the arguments' uuid does not become this
     * request's id, unlike in TtsSpeakRequest.
     */
    private TtsRetrySpeakRequest(TtsArguments ttsArguments) {
        super(TtsRequestType.Retry_Speech);
        this.ttsArguments = ttsArguments;
    }

    public static void raise(TtsArguments ttsArguments) {
        UybEventBus.getDefault().post(new TtsRetrySpeakRequest(ttsArguments));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsRetrySpeakRequest event);
    }

    @Override
    public String toString() {
        return TtsRetrySpeakRequest.class.getSimpleName() + " | " + ttsArguments.toString();
    }
}
