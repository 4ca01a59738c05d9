/*
 * Analytics event that carries a language id and a pack id, using "unknown" when no pack is given,
 * and sets its own send probability.
 */
package co.syvizo.m.tts;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.core.Pack;

public class TtsNotSupportedEvent extends AnswersEventBase {

    public TtsNotSupportedEvent(Pack pack, int languageId) {
        super(TtsNotSupportedEvent.class);
        // The id gets a prefix, so language id 7 is stored as "id: 7".
        putCustomAttribute("Language", "id: " + languageId);

        if (pack != null) {
            putCustomAttribute("packId", "" + pack.getId());
        } else {
            putCustomAttribute("packId", "unknown");
        }

    }

    /**
     * Replaces the base class's send probability with the fixed value 3.
     */
    @Override
    public int getSendProbability() {
        return 3;
    }
}
