/*
 * Base for text-to-speech requests: holds the fixed request type and exposes the inherited event
 * id as the request id.
 */
package co.syvizo.m.tts.requests;

import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsEventBase;

import java.util.UUID;

public abstract class TtsRequestBase extends TtsEventBase {

    public final TtsRequestType ttsRequestType;

    protected TtsRequestBase(TtsRequestType ttsRequestType) {
        this.ttsRequestType = ttsRequestType;

    }

    /**
     * Returns the same UUID as eventId, so a request and its bus event share one identifier.
     */
    public UUID getRequestId() {
        return eventId;
    }
}
