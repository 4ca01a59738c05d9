/*
 * Common base for the TTS state events, recording which TtsStateIdentifier each subclass passes to
 * its constructor.
 */
package co.syvizo.m.tts.states;

import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.misc.TtsEventBase;

public abstract class TtsStateBase extends TtsEventBase
{
    private final TtsStateIdentifier stateIdentifier;

    protected TtsStateBase(TtsStateIdentifier stateIdentifier)
    {
        this.stateIdentifier = stateIdentifier;
    }
}
