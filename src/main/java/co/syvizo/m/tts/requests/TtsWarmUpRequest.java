/*
 * Asks the TTS system to warm up for a client and a locale: raiseFor() checks both values, logs,
 * and posts a WarmUp_System request on the default UybEventBus, where ReceiverBg implementers
 * handle it. Invalid input is reported through ExceptionHandler rather than thrown, so callers get
 * no exception from these checks.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

import java.util.Locale;

public class TtsWarmUpRequest extends TtsRequestBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsWarmUpRequest.class, true);

    public final TtsClientIdentifier source;
    public final Locale locale;

    private TtsWarmUpRequest(TtsClientIdentifier source, Locale locale) {
        super(TtsRequestType.WarmUp_System);
        this.source = source;
        this.locale = locale;
    }

    /**
     * A null source or a null locale is reported with an IllegalArgumentException, and the method
     * returns early, so nothing is logged or posted; source is checked first, so when both are
     * null only one report is sent.
     */
    public static void raiseFor(TtsClientIdentifier source, Locale locale) {
        if (source == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }


        if (locale == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        LOG.i("raiseFor( " + source + " ) | locale: " + locale);
        UybEventBus.getDefault().post(new TtsWarmUpRequest(source, locale));
    }

    // #################################################################################################################
    // Different event types and their receivers
    // #################################################################################################################

    /**
     * This is a Background receiver
     */
    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsWarmUpRequest event);
    }

    // #################################################################################################################
    // Default Methods
    // #################################################################################################################

    @Override
    public String toString() {
        // Prints the class name and the base description only; source and locale are not shown.
        return getClass().getSimpleName() + super.toString();
    }
}
