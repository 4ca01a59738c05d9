/*
 * Carries pitch and speed settings as a Set_Pitch_And_Speed request: raise() posts one built from
 * the caller's settings on the default UybEventBus for ReceiverBg implementers, while
 * createAsFallback() only builds one.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsSetPitchAndSpeedRequest extends TtsRequestBase {

    public final TtsPitchAndSpeed pitchAndSpeed;

    private TtsSetPitchAndSpeedRequest(TtsPitchAndSpeed pitchAndSpeed) {
        super(TtsRequestType.Set_Pitch_And_Speed);
        this.pitchAndSpeed= pitchAndSpeed;
    }

    /**
     * Returns the request without posting it, filled with a TtsPitchAndSpeed from its no-argument
     * constructor; the caller decides where it goes, and the declared return type is the base
     * class.
     */
    public static TtsRequestBase createAsFallback() {
        return new TtsSetPitchAndSpeedRequest(new TtsPitchAndSpeed());
    }

    public static void raise(TtsPitchAndSpeed pitchAndSpeed) {
        UybEventBus.getDefault().post(new TtsSetPitchAndSpeedRequest(pitchAndSpeed));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSetPitchAndSpeedRequest event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | pitchAndSpeed = " + pitchAndSpeed + super.toString();
    }
}
