/*
 * Reports the outcome of a language change: raise() posts the locale and a success flag under the
 * Set_Language type on the default UybEventBus. Its two receiver interfaces let a listener take it
 * through onEventBackgroundThread or onEventMainThread.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

import java.util.Locale;

public class TtsSetLanguageResponse extends TtsRequestBase {

    public final Locale locale;
    /**
     * Left out of toString, so logs of this event show the locale but not whether the change
     * succeeded.
     */
    public final boolean success;

    private TtsSetLanguageResponse(Locale locale, boolean success) {
        super(TtsRequestType.Set_Language);
        this.locale = locale;
        this.success = success;
    }

    public static void raise(Locale locale, boolean success) {
        UybEventBus.getDefault().post(new TtsSetLanguageResponse(locale, success));
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSetLanguageResponse event);
    }

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(TtsSetLanguageResponse event);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | locale " + locale + " " + super.toString();
    }
}
