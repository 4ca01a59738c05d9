/*
 * Asks TTS handlers to switch language: requestFor() posts a Set_Language request holding the
 * locale on the default UybEventBus for ReceiverBg implementers, and TtsSetLanguageResponse reuses
 * the same request type.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

import java.util.Locale;

public class TtsSetLanguageRequest extends TtsRequestBase {

    public final Locale locale;

    private TtsSetLanguageRequest(Locale locale) {
        super(TtsRequestType.Set_Language);
        this.locale = locale;
    }

    /**
     * Posts whatever locale is given, null included, because no check is made here, unlike in
     * TtsWarmUpRequest.raiseFor.
     */
    public static void requestFor(Locale locale) {
        UybEventBus.getDefault().post(new TtsSetLanguageRequest(locale));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSetLanguageRequest event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | locale " + locale + " " + super.toString();
    }
}
