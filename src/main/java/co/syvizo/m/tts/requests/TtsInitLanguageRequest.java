/*
 * Request that carries a Locale to use as the text-to-speech language. Because the constructor is
 * private, requestFor() creates it: it pairs the locale with the Set_Language type and posts it on
 * the default bus, where ReceiverBg implementers take it in their background-thread handler.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;

import java.util.Locale;

public class TtsInitLanguageRequest extends TtsRequestBase {

    public final Locale locale;

    private TtsInitLanguageRequest(Locale locale) {
        super(TtsRequestType.Set_Language);
        // The locale is stored as given; null is not rejected here.
        this.locale = locale;
    }

    public static void requestFor(Locale locale) {
        UybEventBus.getDefault().post(new TtsInitLanguageRequest(locale));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsInitLanguageRequest event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " | locale " + locale
                + " " + super.toString();
    }

}
