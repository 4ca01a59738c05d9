/*
 * Empty bus event that asks for TTS language data; raise posts a fresh instance on the default
 * UybEventBus, and handlers implement ReceiverBg to receive it.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class TtsSystemLanguageDataRequestEvent extends UybBusEventBase {

    // ———————————————————— Receiver ————————————————————

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSystemLanguageDataRequestEvent requestEvent);
    }

    // ———————————————————— Post ————————————————————

    public static void raise() {
        UybEventBus.getDefault().post(new TtsSystemLanguageDataRequestEvent());
    }
}
