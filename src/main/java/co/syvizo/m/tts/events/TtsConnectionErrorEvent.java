/*
 * Analytics event that stores a TTS system state's constant name under the custom attribute
 * result.
 */
package co.syvizo.m.tts.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.tts.enums.TtsSystemState;

public class TtsConnectionErrorEvent extends AnswersEventBase {


    public TtsConnectionErrorEvent(TtsSystemState state) {

        super(TtsConnectionErrorEvent.class);

        // state must be non-null, as name() is called directly.
        putCustomAttribute("result", state.name());
    }
}
