/*
 * Base for TTS request events: it stores the request type and exposes the inherited event id as
 * the request id.
 */
package co.syvizo.m.tts.requests.base;

import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.misc.TtsEventBase;

import java.util.UUID;

public abstract class TtsRequestBase extends TtsEventBase {

    public final TtsRequestType ttsRequestType;

    /**
     * Leaves the event id to TtsEventBase's no-argument constructor.
     */
    protected TtsRequestBase(TtsRequestType ttsRequestType) {
        this.ttsRequestType = ttsRequestType;
    }

    public TtsRequestBase(TtsRequestType ttsRequestType, UUID uuid) {
        super(uuid);
        this.ttsRequestType = ttsRequestType;
    }

    public UUID getRequestId() {
        return this.eventId;
    }

}
