/*
 * Base for TTS bus events giving each an eventId, random by default or supplied by the caller so
 * several events can share one id.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.event.UybBusEventBase;

import java.util.UUID;

public abstract class TtsEventBase extends UybBusEventBase {

    public final UUID eventId;

    protected TtsEventBase() {
        super();
        this.eventId = UUID.randomUUID();
    }

    protected TtsEventBase(UUID eventId) {
        super();
        this.eventId = eventId;
    }
}
