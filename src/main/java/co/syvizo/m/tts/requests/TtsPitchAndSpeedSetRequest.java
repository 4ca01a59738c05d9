/*
 * Request that carries new pitch and speed settings for the text-to-speech engine. raise() wraps
 * the given TtsPitchAndSpeed with the Set_Pitch_And_Speed type and posts it on the default bus for
 * background receivers. createAsFallback() instead builds a request from a default-constructed
 * TtsPitchAndSpeed and returns it without posting anything.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;

public class TtsPitchAndSpeedSetRequest extends TtsRequestBase {

    public final TtsPitchAndSpeed pitchAndSpeed;

    private TtsPitchAndSpeedSetRequest(TtsPitchAndSpeed pitchAndSpeed) {
        super(TtsRequestType.Set_Pitch_And_Speed);
        // The settings object is stored as passed; null is not checked.
        this.pitchAndSpeed = pitchAndSpeed;
    }

    public static void raise(TtsPitchAndSpeed ttsPitchAndSpeed) {
        UybEventBus.getDefault().post(new TtsPitchAndSpeedSetRequest(ttsPitchAndSpeed));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsPitchAndSpeedSetRequest event);
    }

    public static TtsRequestBase createAsFallback() {
        return new TtsPitchAndSpeedSetRequest(new TtsPitchAndSpeed());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " | pitchAndSpeed = " + pitchAndSpeed
                + super.toString();
    }
}
