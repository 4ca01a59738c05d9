/*
 * Bus event carrying TtsSystemLanguageData back to consumers, which implement ReceiverUi; raise
 * wraps the data in a new event and posts it on the default UybEventBus.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.misc.TtsSystemLanguageData;

public class TtsSystemLanguageDataResultEvent extends UybBusEventBase {

    // ———————————————————— Receiver ————————————————————

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(TtsSystemLanguageDataResultEvent requestEvent);
    }

    // ———————————————————— Constructor & Fields ————————————————————

    public final TtsSystemLanguageData ttsSystemLanguageData;

    public TtsSystemLanguageDataResultEvent(TtsSystemLanguageData ttsSystemLanguageData) {
        this.ttsSystemLanguageData = ttsSystemLanguageData;
    }

    // ———————————————————— Post ————————————————————

    public static void raise(TtsSystemLanguageData ttsSystemLanguageData) {
        // Posted with postSticky, where the matching request event uses plain post; the data is
        // passed through as given, with no null check.
        UybEventBus.getDefault().postSticky(new TtsSystemLanguageDataResultEvent(ttsSystemLanguageData));
    }
}
