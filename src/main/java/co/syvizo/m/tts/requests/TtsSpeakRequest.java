/*
 * Carries speech arguments as a Speak request: raise() logs and posts a new one on the default
 * UybEventBus, and reRaise() posts an existing instance again. The arguments' uuid becomes the
 * request id, which getRequestId() returns.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsSpeakRequest extends TtsRequestBase {

    private static final LLog LOG = LLogImpl.getLogger(TtsSpeakRequest.class, true);

    public final TtsArguments ttsArguments;

    private TtsSpeakRequest(TtsArguments ttsArguments) {
        // Reads ttsArguments.uuid, so null arguments throw a NullPointerException here, inside
        // raise(), before anything is posted.
        super(TtsRequestType.Speak, ttsArguments.uuid);
        this.ttsArguments = ttsArguments;
    }

    public static void raise(TtsArguments ttsArguments) {
        LOG.i("raise( " + ttsArguments + " )");
        UybEventBus.getDefault().post(new TtsSpeakRequest(ttsArguments));
    }

    public void reRaise() {
        LOG.i("this.reRaise() | this = " + this);
        // Posts this same object again, so receivers see the same request id and arguments as on
        // the first delivery.
        UybEventBus.getDefault().post(this);
    }

    public interface ReceiverBg extends EventReceiver {
        void onEventBackgroundThread(TtsSpeakRequest event);
    }

    @Override
    public String toString() {
        return TtsSpeakRequest.class.getSimpleName() + " | " + ttsArguments.toString();
    }
}
